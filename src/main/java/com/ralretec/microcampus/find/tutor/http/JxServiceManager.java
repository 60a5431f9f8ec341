/*
 * Hands out service proxies for the tutor, IM, supplier and sharing APIs from one lazily built
 * singleton. getInstance writes the given base URL into the inherited static url on every call,
 * even though the instance itself is created only once.
 */
package com.ralretec.microcampus.find.tutor.http;

import cn.torsalio.social.api.ShareApi;
import cn.torsalio.tecc.cop.tutor.api.TutorApi;

import com.ralretec.microcampus.xmpp.IMService;

public class JxServiceManager extends ServiceManager {
	public static JxServiceManager getInstance(String urls) {
		url = urls;
		return JxServiceManagerBuild.instance;
	}

	public  ITutorService getFindTutorService() {
		return innerGetService(ITutorService.class);
	}
	
	public IMService getIMService() {
		return innerGetService(IMService.class);
	}
/**
 * 辅导供应商接口
 */
	public TutorApi  getITutorService4Supply() {
		return innerGetService(TutorApi.class);
	}
	public ShareApi  getIShareDigestService() {
		return  innerGetService(ShareApi.class);
	}
	/**
	 * With this holder, instance is built the first time getInstance touches the holder class, and
	 * class initialization makes that creation happen once across threads.
	 */
	public static class JxServiceManagerBuild {
		private static final JxServiceManager instance = new JxServiceManager();
	}

}
