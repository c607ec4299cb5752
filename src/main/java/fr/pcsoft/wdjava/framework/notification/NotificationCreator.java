/*
 * Rebuilds WDNotification objects from a Parcel for the CREATOR field. The untyped
 * Parcelable.Creator methods hand off to typed helpers that call the Parcel constructor or
 * allocate arrays.
 */
package fr.pcsoft.wdjava.framework.notification;

import android.os.Parcel;
import android.os.Parcelable;

/* package */final class NotificationCreator implements Parcelable.Creator {
	public WDNotification createNotification(Parcel in) {
		return new WDNotification(in);
	}

	public WDNotification[] newNotificationArray(int size) {
		return new WDNotification[size];
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return createNotification(in);
	}

	@Override
	public Object[] newArray(int size) {
		return newNotificationArray(size);
	}
}
