/*
 * Plain holder for a list entry: a title, empty by default, and an integer option, zero by
 * default.
 */
package jp.dorbenia.strCalendar;

public class strCalendarListItem {
	public String title = "";
	public int option = 0;
    
    public strCalendarListItem() {
    	// 基本クラスのコンストラクタを呼びます
        super();
    }
}
