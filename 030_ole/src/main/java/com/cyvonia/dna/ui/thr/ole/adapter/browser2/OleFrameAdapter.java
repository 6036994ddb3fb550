/*
 * Serializes OleFrameElement state for the browser client. The constructor registers a transform
 * for the ole-invokes property that drains the element's pending InvokeList. A non-empty list is
 * encoded by convertInvokeList into JSON text and written under ole-invokes, and the list is then
 * cleared. HTML creation is delegated to the shared OleFrameHtmlCreator.
 */
package com.cyvonia.dna.ui.thr.ole.adapter.browser2;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.adapter.IOAdapter;
import com.cyvonia.dna.ui.thr.ole.Variant;
import com.cyvonia.dna.ui.thr.ole.elements.InvokeInfo;
import com.cyvonia.dna.ui.thr.ole.elements.InvokeList;
import com.cyvonia.dna.ui.thr.ole.elements.OleFrameElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.ControlAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.WidgetAdapter;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.WidgetHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.ScriptTransform;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONArray;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;

import java.util.List;

import org.json.JSONException;

public class OleFrameAdapter extends ControlAdapter<OleFrameElement> implements IOAdapter<OleFrameElement, IOContextImpl> {
	public OleFrameAdapter(){
		addPropertyTransform("ole-invokes", new PropertyTransform() {
			@Override
			public void transformToJSON(final OleFrameElement element, final StreamedJSONObject json, final Object encWritable, final boolean init) throws JSONException {

				final InvokeList invokeList = element.getInvokeList();
				List<InvokeInfo> invokes = null;
				if (invokeList != null) {
					invokes = invokeList.getInvokes();
					if (invokes.size() > 0) {					
						// The value is the array's text, not a nested JSON array.
						json.put("ole-invokes", convertInvokeList(invokes));						
					}
					// Clearing runs after encoding and even for an empty list, so each queued call
					// is written at most once.
					invokeList.clear();
				}
			}
		});
	}
	
	/**
	 * 将待执行的调用列表转换为JSON字符串
	 */
	private static String convertInvokeList(final List<InvokeInfo> invokes) {
	    
		// Each call becomes an object with name, with args only when there are arguments, and with
		// isCallback only when true. For example, setText with "a", 3 and a callback gives name
		// setText, args holding the parseString form of "a" then 3, and isCallback true.
		StreamedJSONArray invokeList = new StreamedJSONArray();
		for (int i = 0; i < invokes.size(); i++) {
			try{
				InvokeInfo info=invokes.get(i);
				
				StreamedJSONObject invoke=new StreamedJSONObject();
				invoke.put("name", info.getName());
				
				Variant[] args= info.getArguments();
				if(args!=null &&args.length>0){
				    StreamedJSONArray argsArr = new StreamedJSONArray();
				    for(int j=0;j<args.length;j++){
				    	// Branches follow ValueType so each value goes in with its own JSON type;
				    	// strings pass through ScriptTransform.parseString first.
				    	if(args[j].getType()==Variant.ValueType.BOOLEAN)
				    		argsArr.put(args[j].getBoolean());
				    	else if(args[j].getType()==Variant.ValueType.BYTE)
				    		argsArr.put(args[j].getByte());
				    	else if(args[j].getType()==Variant.ValueType.SHORT)
				    		argsArr.put(args[j].getShort());
				    	else if(args[j].getType()==Variant.ValueType.CHAR)
				    		argsArr.put(args[j].getChar());
				    	else if(args[j].getType()==Variant.ValueType.INT)
				    		argsArr.put(args[j].getInt());
				    	else if(args[j].getType()==Variant.ValueType.LONG)
				    		argsArr.put(args[j].getLong());
				    	else if(args[j].getType()==Variant.ValueType.FLOAT)
				    		argsArr.put(args[j].getFloat());
				    	else if(args[j].getType()==Variant.ValueType.DOUBLE)
				    		argsArr.put(args[j].getDouble());
				    	else if(args[j].getType()==Variant.ValueType.STRING)
				    		argsArr.put(ScriptTransform.parseString(args[j].getString()));
				    }
				    invoke.put("args", argsArr);		
				}
			    if(info.isCallBack())
			       invoke.put("isCallback", true);
				invokeList.put(invoke);
			}catch (final JSONException e) {
			    LogUtil.log(e);
			}
		}
		
	    return invokeList.toString();
	}

	public WidgetHtmlCreator<OleFrameElement> getHtmlCreator(OleFrameElement widgetElement) {
		// The same instance is returned for every element.
		return OleFrameHtmlCreator.INSTANCE;
	}
	
	
}
