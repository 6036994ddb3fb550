/*
 * Decides whether an incoming request target should be refused, based on whether a marker file
 * ".blockservice" exists under the default app's DNA root "work" directory. When the enabling
 * system property is set, the first block call creates one shared instance. Its constructor starts
 * a background thread that checks the marker every DELAY seconds and sets the blocked flag. block
 * then just reads that flag.
 */
package com.cyvonia.dna.core.jetty;

import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.spi.application.AppUtil;

import java.io.File;

final class ServiceBlocker {

    private static final String BLOCK_SERVLETS = ".blockservice";

    static final boolean ENABLE = Boolean.getBoolean("com.cyvonia.dna.core.enable-service-blocker");

    private static ServiceBlocker blocker;

    /**
     * When the feature is off this returns false without creating anything; otherwise the shared
     * instance is built once under the class lock.
     */
    static final boolean block(final String target) {
	if (ServiceBlocker.ENABLE) {
	    if (ServiceBlocker.blocker == null) {
		synchronized (ServiceBlocker.class) {
		    if (ServiceBlocker.blocker == null) {
			ServiceBlocker.blocker = new ServiceBlocker();
		    }
		}
	    }
	    return ServiceBlocker.blocker.block0(target);
	} else {
	    return false;
	}
    }

    private final boolean block0(final String target) {
	// The two listed paths always pass; a null or empty target falls through to the current flag.
	if ((target != null) && (target.length() != 0)) {
	    if (target.equals("/dna_core/rrsi") || target.equals("/dna_core/ncl")) {
		return false;
	    }
	}
	return this.blocked;
    }

    /**
     * Only the polling thread writes this and request threads read it; it starts false, so
     * requests pass until the first check.
     */
    private volatile boolean blocked;

    private ServiceBlocker() {
	File work;
	try {
	    // If the root can't be resolved, no thread starts and blocked stays false for good.
	    work = new File(AppUtil.getDefaultApp().getDNARoot(),"work");
	} catch (final Throwable e) {
	    return;
	}
	File marker;
	try {
	    marker = new File(work, ServiceBlocker.BLOCK_SERVLETS);
	} catch (final Throwable e) {
	    // 从正常逻辑不可能进入此逻辑。
	    return;
	}
	try {
	    this.startDaemon(marker.getAbsolutePath());
	} catch (final Throwable e) {
	    System.err.println("启动ServletBlocker守护线程失败。");
	    try {
	        DNALogManager.getLogger("dna/core").logError(null, "启动ServletBlocker守护线程失败。", e, false);
	    } catch (Throwable e1) { }
	}
    }

    private static int DELAY;

    static {
	// A missing, empty or non-integer value gives 10 seconds; "30" gives a check every 30 seconds.
	final String delayValueString = System.getProperty("com.cyvonia.dna.ui.entry-blocker-delay"); // 与全局的entry-blocker用同一配置。
	Integer value;
	if ((delayValueString == null) || (delayValueString.length() == 0)) {
	    ServiceBlocker.DELAY = ServiceBlocker.DEFAULT_DELAY;
	} else {
	    try {
		value = Integer.valueOf(delayValueString);
	    } catch (final Throwable e) {
		value = ServiceBlocker.DEFAULT_DELAY;
	    }
	    ServiceBlocker.DELAY = value.intValue();
	}
    }

    private static final int DEFAULT_DELAY = 10;

    private final void startDaemon(final String path) {
	final Thread t = new Thread(new Runnable() {

	    @Override
	    public final void run() {
		for (;;) {
		    File f = null;
		    try {
			f = new File(path);
		    } catch (final Throwable e) {
			ServiceBlocker.this.blocked = false;
		    }
		    try {
			// Only a regular file counts, so a directory with the marker name does not block.
			if ((f != null) && f.exists() && f.isFile()) {
			    ServiceBlocker.this.blocked = true;
			} else {
			    ServiceBlocker.this.blocked = false;
			}
		    } catch (final Throwable e) {
			ServiceBlocker.this.blocked = false;
		    }
		    try {
			// Any throwable here, including interruption, clears the flag and ends the thread, and
			// checking never restarts.
			Thread.sleep(1000L * ServiceBlocker.DELAY);
		    } catch (final Throwable e) {
			System.err.println("DNA的服务阻塞监控线程被中断。");
			try {
			    DNALogManager.getLogger("dna/core").logError(null, "DNA的服务阻塞监控线程被中断。", e, false);
			} catch (Throwable e1) { }
			ServiceBlocker.this.blocked = false;
			return;
		    }
		}
	    }
	});
	t.setName("dna-service-blocker-daemon");
	t.start();
    }
}
