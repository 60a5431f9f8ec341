/*
 * Buffers incoming XMPP messages in a bounded, fair blocking queue and hands them one at a time to
 * a background worker started by startHandlerMessageListener. The worker compares each message's
 * state property with the last count saved in UserPreference. A difference of exactly 1 is pushed
 * straight to a service; a larger gap is first filled by a NewMessageApi query and then sent as a
 * batch. storeMessage calls share one lock and park interrupted messages in an ordered set that
 * the next call flushes first. setStopGetMessage(true) ends the worker and shuts down its
 * executor.
 */
package com.ralretec.microcampus.xmpp.messagehandler;

import android.content.Intent;
import android.util.Log;

import com.ralretec.microcampus.common.XmppUtil;
import com.ralretec.microcampus.find.tutor.http.NewMessageApi;
import com.ralretec.microcampus.storage.UserPreference;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.jivesoftware_campus.smack_campus.packet.Message;

public class MessageQueue extends MessageStorage {
	
	private static final String LOGTAG = "XMPP";
	
	public static final String STATE = "state";
	
	//队列最多允许放五千条消息
	private ArrayBlockingQueue<Message> store = new  ArrayBlockingQueue<Message>(QUEUE_SIZE,true);
	
	/**
	 * Single thread, so messages are handled strictly one after another in the order they are
	 * taken.
	 */
	public ExecutorService keepGetMessageThreadRunningService = Executors.newSingleThreadExecutor();
	
	/**
	 * Volatile so the worker thread sees a stop requested from another thread.
	 */
	volatile boolean stopGetMessage = false;
	
	/**
	 * Serializes producers so that flushing failedToStore and adding the new message never
	 * interleave with another call; it is reentrant because the list overload calls storeMessage
	 * while already holding it.
	 */
	private ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Holds messages whose put was interrupted, ordered by the sign of the state difference; two
	 * messages whose difference is 0 or Long.MIN_VALUE compare equal, so the set keeps only the
	 * first of them.
	 */
	private TreeSet<Message> failedToStore = new TreeSet<Message>(new Comparator<Message>() {
		@Override
		public int compare(Message lhs, Message rhs) {
			String oldState = (lhs.getProperty(STATE)+"").trim();
			String latestState = (rhs.getProperty(STATE)+"").trim();
			long count = XmppUtil.calculateDifferenceBetweenState(oldState, latestState);
			if(count==Long.MIN_VALUE || count==0){//Long.MIN_VALUE或0时视为相等
				return 0;
			}else{
				if(count>0){
					return 1;
				}else{
					return -1;
				}
			}
		}
	});
	
	private MessageQueue(){}
	
	/**
	 * Returns a new instance on each call, each with its own queue and worker executor.
	 */
	public static MessageQueue getInstance(){
		MessageQueue queue = new MessageQueue();
		return queue;
	}
	
	@Override
	public void startHandlerMessageListener(final XmppManager xmppManager) {
		
		keepGetMessageThreadRunningService.submit(new Runnable(){

			@Override
			public void run() {
				// Every exception, including interruption, is logged, and the loop keeps taking
				// until the stop flag is set.
				while(!stopGetMessage){
					try {
						handleMessage(xmppManager, getMessage());
					} catch (Exception e) {
						if(e instanceof java.lang.InterruptedException){
							Log.d(LOGTAG, "the worker waiting for a message is interrupted: " + e.getMessage());
						}else{
							Log.e(LOGTAG, "handling a queued message failed: " + e.getMessage(), e);
						}
					}
				}
				// Reached only once the stop flag is set; shuts the executor down so it accepts no
				// further tasks.
				destroyStorage();
			}
			
		});
	}
	
	/**
	 * A difference of 1 saves the current state and pushes this message alone. A difference above
	 * 1 asks NewMessageApi for (int) count messages between lastCount and curCount; once they
	 * arrive, it saves the state and sends them with this message appended last. A difference of 0
	 * or less does nothing.
	 */
	void handleMessage(final XmppManager xmppManager,final Message message){
		final String curCount = message.getProperty(STATE)+"";
		final String lastCount = UserPreference.getInstance().getLastMessageCount();
		long count = XmppUtil.calculateDifferenceBetweenState(curCount, lastCount);
		if(count == 1L){
			UserPreference.getInstance().setLastMessageCount(curCount);
			sendPushToService(xmppManager,message);
		}else if(count > 1L){
			//请求新消息
			NewMessageApi messageApi = new NewMessageApi();
			messageApi.queryMessageForQueue(lastCount, curCount, (int)count, new NewMessageApi.MessageReceiveListener() {
				
				@Override
				public void onReceiveMessage(String maxState, ArrayList<MessageEvent> messageList) {
					UserPreference.getInstance().setLastMessageCount(curCount);
					if(messageList != null){
						messageList.add(MessageEvent.fromMessage(message));
						sendGetToService(xmppManager,messageList);
					}
				}
				
				@Override
				public void onError(int resultCode, Throwable e) {
				}
			});
			
		}
	}
	
	void sendGetToService(XmppManager xmppManager,ArrayList<MessageEvent> messageList) {
		Intent msgfServiceIntent = new Intent("com.ralretec.microcampus.xmpp.action.MESSAGE_GET");
		msgfServiceIntent.putParcelableArrayListExtra("data_notify_json", messageList);
		// A service intent needs its package (targetSdk 21 and later); the filter picks XmppPushAndGetService.
		msgfServiceIntent.setPackage(xmppManager.getContext().getPackageName());
		xmppManager.getContext().startService(msgfServiceIntent);
	}

	private void sendPushToService(XmppManager xmppManager,Message message) {
		String state = (String)message.getProperty("state");
		String body = message.getBody();
		Intent pushIntent = new Intent("com.ralretec.microcampus.xmpp.action.MESSAGE_PUSH");
		pushIntent.putExtra("state", state);
		pushIntent.putExtra("body", body);
		pushIntent.setPackage(xmppManager.getContext().getPackageName());
		xmppManager.getContext().startService(pushIntent);
	}
	
	@Override
	public Message getMessage() throws Exception {
		try {
			return store.take();//阻塞model,会等待才会有消息
		} catch (InterruptedException e) {
			Log.d(LOGTAG, "the queue.take() waiting for get message is interrupted! :" + e.getMessage(), e);
			throw new InterruptedException(e.getMessage());
		}
	}

	@Override
	public void storeMessage(Message message) throws Exception{
		if(message == null){
			throw new NullPointerException("the message is null!");
		}
		lock.lock();
		try {
			if(!failedToStore.isEmpty()){
				Iterator<Message> iterator = failedToStore.iterator();
				while(iterator.hasNext()){
					store.put(iterator.next());
					iterator.remove();
				}
				store.put(message);
			}else{
				store.put(message);
			}
		} catch (InterruptedException e) {
			Log.d(LOGTAG, e.getMessage(), e);
			failedToStore.add(message);
		}finally{
			lock.unlock();
		}
	}
	
	@Override
	public void storeMessage(List<MessageEvent> msgList) throws Exception{
		if(msgList==null || msgList.isEmpty()){
			return;
		}
		lock.lock();
		try {
			for (MessageEvent msgEvent : msgList) {
				Message msg = MessageEvent.toMessage(msgEvent);
				if(msg==null){
					continue;
				}
				storeMessage(msg);
			}
		}finally{
			lock.unlock();
		}
	}


	@Override
	public int getQueueSize() {
		return store.size();
	}

	@Override
	public void destroyStorage() {
		if(keepGetMessageThreadRunningService != null && !keepGetMessageThreadRunningService.isShutdown()){
			keepGetMessageThreadRunningService.shutdown();
		}
	}

	@Override
	public Collection<Message> getDrainMessage(Integer maxElements) {
		ArrayList<Message> arrayList = new ArrayList<Message>();
		store.drainTo(arrayList, maxElements);
		return arrayList;
	}
	
	@Override
	public Collection<Message> getDrainMessage() {
		ArrayList<Message> arrayList = new ArrayList<Message>();
		store.drainTo(arrayList, this.getQueueSize());
		return arrayList;
	}

	@Override
	public void setStopGetMessage(boolean stopService) {
		this.stopGetMessage = stopService;
		if(stopService && keepGetMessageThreadRunningService != null){
			keepGetMessageThreadRunningService.shutdownNow();
		}
	}
	
}
