/*
 * generate stores a random id with a user name and the current time through a CredentialTask.
 * validate looks the id up, removes it, and accepts it only for the same user within VALID_TIME.
 * Each call opens its own system context, commits with resolveTrans, and disposes the context in
 * finally.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.wt.internal.credential.CredentialMethod;
import com.cyvonia.dna.ui.wt.internal.credential.CredentialTask;
import com.cyvonia.dna.ui.wt.internal.credential.ICredential;

/**
 * 单点登录凭证的登记处：入口登录时为用户生成一次性凭证，校验服务核对后注销。
 * 凭证保存在CredentialService（集群资源）中，一分钟内有效。
 */
public class CredentialRegistry {

	private static final long VALID_TIME = 60000;

	public static GUID generate(String userName) {
		final GUID id = GUID.randomID();
		ContextSPI context = AppUtil.getDefaultApp().getSystemSession().newContext(false);
		try {
			context.handle(new CredentialTask(id, userName, System.currentTimeMillis()),
					CredentialMethod.CREATE);
			context.resolveTrans();
		} finally {
			context.dispose();
		}
		return id;
	}

	public static boolean validate(String credential, String userName) {
		if (credential == null || userName == null) {
			return false;
		}
		final GUID id = GUID.valueOf(credential);
		ContextSPI context = AppUtil.getDefaultApp().getSystemSession().newContext(false);
		try {
			ICredential found = context.find(ICredential.class, id);
			if (found == null) {
				return false;
			}
			// The credential is removed before the name and age are checked, so even a failed
			// check uses it up, and a second validate with the same id finds nothing.
			context.handle(new CredentialTask(id), CredentialMethod.REMOVE);
			context.resolveTrans();
			// A credential created at time t passes when checked at t+59999 ms and fails at
			// t+60000 ms.
			return userName.equals(found.getName())
					&& System.currentTimeMillis() - found.getTime() < VALID_TIME;
		} finally {
			context.dispose();
		}
	}
}
