package com.nhn.android.music.request.template.manager;

import com.nhn.android.music.request.template.RequestType;

/**
 * RequestType에 의해서 적절한 RequestManager 인스턴스를 생성한다.
 */
public class RequestManagerFactory {

	/**
	 * Maps each of the three handled types to a new manager; any other value leaves null. A null
	 * type throws NullPointerException at the switch.
	 */
	public static RequestManager create(RequestType type) {
		RequestManager manager = null;

		switch (type) {
            case REQUEST:
                manager = new ParallelRequestManager();
                break;

            case SEQUENTIAL:
                manager = new SequentialRequestManager();
                break;

            case NONE:
                manager = new NoneRequestManager();
                break;
		}

		return manager;
	}
}
