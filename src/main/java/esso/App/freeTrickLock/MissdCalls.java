/*
 * Counts missed calls in the call log that are still flagged new. The constructor runs the query
 * and keeps the cursor. getMissdCalls reads the row count and closes the cursor, so each instance
 * gives one count.
 */
package esso.App.freeTrickLock;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

public class MissdCalls {
	
	
	Cursor cursor ;
	String where ;
	
  @SuppressWarnings("deprecation")
	public MissdCalls(Context con) {
	  
	  
	String [] projection = new String[] {                
            CallLog.Calls.CACHED_NAME,                      
            CallLog.Calls.CACHED_NUMBER_LABEL,
            CallLog.Calls.TYPE

    };                
	 // This local hides the field of the same name. It selects rows whose type is missed and whose
	 // new flag is 1.
	 String where = CallLog.Calls.TYPE + "=" 
    	        + CallLog.Calls.MISSED_TYPE
    	        + " AND "
    	        + CallLog.Calls.NEW
    	        + "=1";
	 
	 cursor = con.getContentResolver().query(CallLog.Calls.CONTENT_URI,
    	        projection, where, null, null);
	 
	 cursor.moveToFirst();
      
}
	
	public String getMissdCalls(){
		// The count is returned as a string, so three calls give "3". The cursor is closed then.
		String count = ""+cursor.getCount();
		cursor.close();
		return count;
		
	}

}
