package esso.App.freeTrickLock;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Counts the unread messages in the SMS inbox. The query runs once, in the constructor.
 */
public class SmsCounter {
	
	Cursor cursor ;
	
	public SmsCounter(Context con) {
	 cursor = con.getContentResolver().query(Uri.parse("content://sms/inbox"),
    	        null, "read = 0", null, null);
	}
	
	public int GetSms(){
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

}
