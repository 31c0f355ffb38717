/*
 * Formats the current local time for a 12-hour display as separate strings: the hour, the
 * zero-padded minute and an AM/PM marker, each read from a new calendar.
 */
package esso.App.freeTrickLock;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Clock {
	
	public String getHour (){
	String h;
	GregorianCalendar c = new GregorianCalendar();
	// Calendar.HOUR runs from 0 to 11, so noon and midnight (0) show as "12". Hours 1 to 9 are
	// padded, so 7 gives "07".
	if (c.get(Calendar.HOUR)==0){
		h= "12";
	}else{
		h= String.valueOf(c.get(Calendar.HOUR));
		if(h.length()==1){
			h="0"+h;
		}
	}
	return h;
	}
	
	
	public String getMin (){
		String m ;
		GregorianCalendar c = new GregorianCalendar();
		m= String.valueOf(c.get(Calendar.MINUTE));
		if (m.length()==1){
			m = "0"+m;
		}
		return m;
	}
	
	public String GetAMPm(){
		String am_pm;
		GregorianCalendar c = new GregorianCalendar();
		if (c.get(Calendar.AM_PM)==0){
			am_pm= "AM";
		}else if(c.get(Calendar.AM_PM)==1){
			am_pm= "PM";
		}else {
			am_pm= "";
		}
		return am_pm;
	}

}
