/*
 * Server-side element of a browser control that holds its URL, HTML and handler name as
 * properties. It queues method calls for the client in an InvokeList. Client actions become
 * BrowserActionEvent and ReloadEvent dispatches, where each fire method takes the registered
 * listeners and hands a loop over them to fireEvent.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.BrowserActionEvent;
import com.cyvonia.dna.ui.wt.events.BrowserActionListener;
import com.cyvonia.dna.ui.wt.events.ReloadEvent;
import com.cyvonia.dna.ui.wt.events.ReloadListener;
import com.cyvonia.dna.ui.wt.internal.InvokeInfo;
import com.cyvonia.dna.ui.wt.internal.InvokeList;

import java.util.Calendar;

import org.json.JSONObject;

public class BrowserElement extends ControlElement {

  public BrowserElement(int style) {
    super(style);
  }

  public String getURL() {
    return (String) getProperty("url");
  }

  public void setURL(String url) {
    if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/"))) {
      url = "http://" + url;
    }

    setProperty("url", url);
  }

  public String getHTML() {
    return (String) getProperty("html");
  }

  public void setHTML(String html) {
    setProperty("html", html);
  }

  public void setTempHtml(String tempHtml) {
    // The content goes into a parameter while the property gets the current time, so each call
    // changes the property even when the HTML is identical.
    setParameter("tempHtml", tempHtml);
    setProperty("tempHtml", Calendar.getInstance().getTimeInMillis());
  }

  @Override
  public void processAction(String inputName, EventActionValue inputValue) {
    super.processAction(inputName, inputValue);
    if ("input_action_event".equals(inputName)) {
      BrowserActionEvent e = new BrowserActionEvent(this, inputValue);
      fireAction(e);
    } else if ("input_reload_event".equals(inputName)) {
      ReloadEvent e = new ReloadEvent(this, inputValue);
      fireReloaded(e);
    }
  }

  private void fireAction(BrowserActionEvent e) {
    BrowserActionListener[] listeners = getListeners(BrowserActionListener.class);
    // When no listeners are registered, nothing is scheduled.
    if (listeners == null) {
      return;
    }
    fireEvent(new Runnable() {
      @Override
      public void run() {
        for (BrowserActionListener l : listeners) {
          l.actionPerformed(e);
        }
      }
    }, e);
  }

  private void fireReloaded(ReloadEvent e) {
    ReloadListener[] listeners = getListeners(ReloadListener.class);
    if (listeners == null) {
      return;
    }
    fireEvent(new Runnable() {
      @Override
      public void run() {
        for (ReloadListener l : listeners) {
          l.handle(e);
        }
      }
    }, e);
  }


  public void setHandlerName(String handlerName) {
    setProperty("hanler_name", handlerName);
  }

  public InvokeList getInvokes() {
    return (InvokeList) getProperty("browserinvokelist");
  }

  public void invoke(String methodName, JSONObject arguments) {
    // Calls accumulate in order; the list is created on first use and stored back under the same
    // property.
    InvokeList invokes = (InvokeList) getProperty("browserinvokelist");
    if (invokes == null) {
      invokes = new InvokeList();
    }

    invokes.add(new InvokeInfo(methodName, arguments));
    setProperty("browserinvokelist", invokes);
  }

  @Override
  public boolean isFocusable() {
    return true;
  }
}
