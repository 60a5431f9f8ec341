/*
 * Gathers the course-timetable logic into static helpers: date arithmetic for term weeks and
 * display labels, lesson counting, conversion between the view objects (CoursesTable, CourseItem,
 * LessonItem) and the stored rows (CourseTbl, Course, Lesson), server synchronisation, and screen
 * navigation. Reads look up rows and copy them field by field into view objects, nesting lessons
 * inside courses inside a table. Writes go the other way and hand the generated SQLite ids back,
 * so children can be linked to their parents. The term start date is cached in one static field
 * that every week calculation shares. Items whose updateState is "3" are hidden by the display
 * readers rather than removed, and deleteRealyFormSearchServer removes them.
 */
package com.ralretec.microcampus.ui.coursetable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.StringUtil;
import com.ralretec.microcampus.http.RequestData;
import com.ralretec.microcampus.storage.CourseTbl;
import com.ralretec.microcampus.storage.UserPreference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: CourseDataHandler
 * @Description: 课表相关的操作工具类
 * 
 */
public class CourseDataHandler {
	
	private static final String TAG=CourseDataHandler.class.getSimpleName();
	
	/**
	 * Cached term start date, shared by getWeekNum and everything built on it. Null means it is
	 * not loaded yet or no timetable was found, so getTermBeginDate repeats the lookup on the next
	 * call. setTermBeginDate must be called when the term start changes, or weeks keep being
	 * computed from the old date.
	 */
	private static Date termBeginDate = null; // 开学日期
	
	/**
	 * 
	 * @Title: getTermBeginDate
	 * @Description:  获取开学日期
	 * @return
	 * @return Date
	 */
	public static Date getTermBeginDate() {
		// Lazy load: only a call that finds the cache empty queries storage. It reads the
		// display-filtered timetable of the user id held in UserPreference and takes its term
		// begin time, which then stays cached until setTermBeginDate replaces it.
		if(termBeginDate==null){
			String perimit = UserPreference.getInstance().getUserId();
			
			CoursesTable curCourseTable = getCoursesTableShowByPermit(MicroCampusApp.getAppContext(), perimit);
			if(curCourseTable!=null){
				termBeginDate = curCourseTable.getTermBeginTime();// 读取开学时间
			}
			else{
				termBeginDate=null;
			}
		}
		return termBeginDate;
	}


	/**
	 * 
	 * @Title: setTermBeginDate
	 * @Description:  设置开学日期
	 * @param date
	 * @return void
	 */
	public static void setTermBeginDate(Date date) {
		termBeginDate = date;
	}

	/**
	 * 
	 * @Title: getWeekNum
	 * @Description:  通过date求该时间是第几周
	 * @param date
	 * @return
	 * @return int
	 */
	public static int getWeekNum(Date date) {
		// Both calendars are moved to the Sunday of their own week, with week boundaries following
		// the default locale. The subtraction then counts whole weeks crossed, and +1 makes the
		// term's first week number 1. Example with Sunday-first weeks: the term begins Wed
		// 2013-09-04 and the date is Mon 2013-09-16. Both become Sundays (09-01 and 09-15), 14
		// days apart, so 14/7+1 = 3.
		Calendar calMax = new GregorianCalendar();
		Calendar calMin = new GregorianCalendar();
		calMax.setTime(date);
		// With no known term start, calMin keeps the current time, so weeks are counted from the
		// current week.
		if (getTermBeginDate() != null) {
			calMin.setTime(getTermBeginDate());
		}
		//每周的起始是从星期天开始的,所以全部设置为第一天
		calMax.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calMin.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

	    // The time of day takes part in the subtraction, and the chain of long divisions truncates
	    // toward zero at every step. A date one week before the term start gives -7/7+1 = 0, and
	    // two weeks before gives -1.
	    return (int) ((calMax.getTimeInMillis() - calMin.getTimeInMillis()) / 1000 / 60 / 60 / 24 /7+1);

	}

	/**
	 * 
	 * @Title: getWeekType
	 * @Description:  通过date获取该时间的周类型
	 * @param date
	 * @return
	 * @return int
	 */
	public static int getWeekType(Date date) {
		// Odd weeks map to 1 and even weeks to 2, the two values the lesson-counting methods treat
		// as alternate-week types. Week 3 gives 1 and week 4 gives 2. A negative odd week such as
		// -1 has remainder -1 and so also gives 1.
		int week = getWeekNum(date);
		return (week % 2) == 0 ? 2 : 1;

	}

	/**
	 * 
	 * @Title: getDateRelativeString
	 * @Description:  修改日期==>类似  今天 2013年1月1日
	 * @param date
	 * @return
	 * @return String
	 */
	public static String getDateRelativeString(Date date) {
		String str;
		Date nowdate = new Date();
		// A date exactly equal to now is not before it, so it takes the future branch.
		boolean flag = date.before(nowdate);
		final long DAY = 24 * 60 * 60 * 1000;
		int key;
		if (flag) {
			// Days are counted as whole 24-hour spans of milliseconds, not calendar midnights. For
			// example, 30 hours ago gives 1 (昨天), 50 hours ago gives 2 (前天), and 80 hours ago
			// gives 3, labelled "3天前".
			if ((nowdate.getTime() - date.getTime()) / DAY == 0) {
				str = "今天";

			} else {
				key = (int) ((nowdate.getTime() - date.getTime()) / DAY);
				switch (key) {
				case 1:
					str = "昨天";
					break;
				case 2: 
					str = "前天";
					break;
				default:
					str = key + "天前";
					break;

				}
			}
		} else {
			// Future dates add 1 after truncation. So 5 hours ahead gives 0+1 = 1 (明天), 30 hours
			// ahead gives 2 (后天), and 60 hours ahead gives 3, labelled "3天后".
			key = (int) ((date.getTime() - nowdate.getTime()) / DAY) + 1;
			switch (key) {
			case 1:
				str = "明天";
				break;
			case 2:
				str = "后天";
				break;
			default:
				str = key + "天后";
				break;

			}
		}

		// The relative word is followed by a space and the year, month and day parts that
		// StringUtil extracts from the same date.
		str = str + " " + StringUtil.getYear(date) + "年"
				+ StringUtil.getMonth(date) + "月" + StringUtil.getDay(date)
				+ "日";
		
		return str;
	}

	/**
	 * 
	 * @Title: getDateGroupTitleString
	 * @Description:  修改日期==>类似  2013年2月1日
	 * @param date
	 * @return
	 * @return String
	 */
	public static String getDateGroupTitleString(Date date) {
		// Same date text as the tail of getDateRelativeString, without the relative word.
		String str;
		str = StringUtil.getYear(date) + "年"
		+ StringUtil.getMonth(date) + "月" + StringUtil.getDay(date)
		+ "日";
		return str;
	}

	/**
	 * 
	 * @Title: getWeekDay
	 * @Description:  获取该日期是星期几
	 * @param date
	 * @return
	 * @return String
	 */
	public static String getWeekDay(Date date){
		 // SimpleDateFormat("EEEE") formats in the default locale, so only English day names are
		 // matched and translated. Under any other locale the formatted name is returned
		 // unchanged.
		 Calendar c = Calendar.getInstance();
     c.setTime(date);
     
     //必须使用SimpleDateFormat("EEEE")才能获取星期
     SimpleDateFormat  df = new SimpleDateFormat("EEEE"); 
     String str=df.format(c.getTime()); 
     
     if("Monday".equals(str)){
    	 str="星期一";
     }
     else if("Tuesday".equals(str)){
    	 str="星期二";
     }
     else if("Wednesday".equals(str)){
    	 str="星期三";
     }
     else if("Thursday".equals(str)){
    	 str="星期四";
     }
     else if("Friday".equals(str)){
    	 str="星期五";
     }
     else if("Saturday".equals(str)){
    	 str="星期六";
     }
     else if("Sunday".equals(str)){
    	 str="星期日";
     }
     
     return str;
	}
	

	/**
	 * 
	 * @Title: getIntervalDate
	 * @Description:  修改时间间隔==>类似  2.1~2.3
	 * @param startdate
	 * @param enddate
	 * @return
	 * @return String
	 */
	public static String getIntervalDate(Date startdate, Date enddate) {

		// The end date is exclusive: a copy is moved back one day, leaving the caller's enddate
		// untouched. Date.setDate rolls across month ends, so a start of Feb 1 and an end of Mar 1
		// in a non-leap year print "2.1~2.28". getMonth is zero-based, hence the +1 on both
		// months.
		Date ed = new Date(enddate.getTime());
		ed.setDate(enddate.getDate() - 1);//结束时间减去一天
		return (startdate.getMonth()+1) + "."
				+ startdate.getDate() + "~" + (ed.getMonth()+1) + "."
				+ ed.getDate();

	}
	
	
	/**
	 * 
	 * @Title: addDate
	 * @Description:  添加或减去天数
	 * @param date
	 * @param days
	 * @return
	 * @return Date
	 */
	public static Date addDate(Date date, int days) {
		// Calendar.add carries across month and year ends and accepts negative values. For
		// example, Jan 30 plus 3 gives Feb 2, and minus 31 goes back into December.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();

	}

	/**
	 * 
	 * @Title: getTotalLessonCount
	 * @Description:  获取一门课的总条数(每周算一次)
	 * @param item
	 * @return
	 * @return int
	 */
	public static int getTotalLessonCount(CourseItem item) {
		// Counts week spans per lesson. Weekly lessons (type 0) add endWeek minus startWeek, and
		// every other type adds half of that, truncated. Example: a weekly lesson over weeks 1 to
		// 17 adds 16, an alternate-week lesson over the same range adds 8, and the total is 24. An
		// empty lesson list gives 0.
		int count = 0;
		for (LessonItem lesson : item.getList()) {
			if (lesson.getWeekType() == 0) {// 每周次数算一次
				
				count += lesson.getEndWeek()-lesson.getStartWeek();
			} else {// 单双周的次数算一半
				count += (lesson.getEndWeek() -lesson.getStartWeek()) / 2;
			}
		}
		return count;
	}

	/**
	 * 
	 * @Title: getTotalLessonCountString
	 * @Description:  得到包装后的总节数
	 * @param item
	 * @return
	 * @return String
	 */
	public static String getTotalLessonCountString(CourseItem item) {
		// Wraps the count in display text; the count is recomputed on each call.
		String str = "本学期共" + getTotalLessonCount(item) + "节";
		return str;
	}

	/**
	 * 
	 * @Title: getCompletedLessonCount
	 * @Description:  获取一门课的已修数量(每周算一次)
	 * @param item
	 * @return
	 * @return int
	 */
	public static int getCompletedLessonCount(CourseItem item) {
		int count = 0;
		// Progress is measured against the current week from getWeekNum, so it depends on the
		// cached term start date.
		int nowWeekNo = CourseDataHandler.getWeekNum(new Date());
		for (LessonItem lesson : item.getList()) {
			// Weekly lessons add the weeks elapsed since their start week; for example, current
			// week 5 and start week 1 add 4.
			if (lesson.getWeekType() == 0) {// 每周次数算一次
				
				count += nowWeekNo - lesson.getStartWeek();
			} else if (lesson.getWeekType() == 3) {// 提醒一次次数为1
				// Type 3 assigns rather than adds, so count becomes 1 and any later lessons in the
				// loop add on top of that.
				count = 1;
			} else if ((lesson.getWeekType() == 1)
					|| (lesson.getWeekType() == 2)) {// 单双周的次数算一半
				// Types 1 and 2 add half the elapsed weeks, truncated: current week 6 and start
				// week 1 add 5/2 = 2. Other types add nothing.
				count += (nowWeekNo - lesson.getStartWeek()) / 2;
			}
		}
		// Lessons that have not started contribute negative amounts, so the sum is floored at 0.
		// It is also capped at the total. Example: in week 20, a weekly lesson over weeks 1 to 17
		// gives 19, which is capped to 16.
		if (count < 0) {
			count = 0;
		}
		if (count > getTotalLessonCount(item)) {
			count = getTotalLessonCount(item);
		}

		return count;
	}
	/**
	 * 
	 * @Title: getCompletedLessonCountString
	 * @Description:  获取已修数量的包装字符串
	 * @param item
	 * @return
	 * @return String
	 */
	public static String getCompletedLessonCountString(CourseItem item) {
		// Wraps the completed count in display text.
		String str = "已上" + getCompletedLessonCount(item) + "节";
		return str;
	}

	/**
	 * 
	 * @Title: isMaybeExist
	 * @Description:  课程是否已经存在（判断的是课程）
	 * @param context
	 * @param item
	 * @return
	 * @return Boolean
	 */
	public static Boolean isMaybeExist(Context context, CourseItem item) {
		// Compares the candidate against the current user's display timetable, with flagged items
		// already filtered out. If there is no timetable, the answer is false.
		boolean isExist = false;
		int count = 0;
		String perimit = UserPreference.getInstance().getUserId();
		CoursesTable showTable = getCoursesTableShowByPermit(context, perimit);
		if (showTable == null) {
			return isExist;
		}
		List<CourseItem> courseItems = showTable.getList();
		// First pass: any stored course with the same trimmed name marks a duplicate. The scan
		// stops at the first course whose trimmed teacher equals the candidate's, whether or not
		// its name matched. Courses without a name are skipped, so a nameless candidate never
		// matches here.
		for (CourseItem courseItem : courseItems) {
			
			if(courseItem.getName()==null || item.getName()==null){
				continue;
			}
			
			//判断课程名称是否相同
			if (courseItem.getName().trim().equals(item.getName().trim())) {
				isExist = true;
			}
			
			
			if(courseItem.getTeacher()!=null && item.getTeacher()!=null){
				//如果老师是相同的，则结束对比
				if(courseItem.getTeacher().trim().equals(item.getTeacher().trim())){
					break;
				}
			}
		}

		/*
		 * 逐个对比课时：星期和学生人数，相同项超过两项则判断是相同课程
		 */
		if (!isExist) {
			// Second pass, run only when no name matched. For each candidate lesson it walks the
			// stored courses again, with the same name and teacher checks as the first pass, and
			// then scores every stored lesson against the candidate lesson. One count is shared by
			// all comparisons. As soon as it exceeds 2, the item counts as existing and both loops
			// stop.
			for (LessonItem tmp : item.getList()) {
				for (CourseItem courseItem : courseItems) {
					if(courseItem.getName()!=null && item.getName()!=null){
						//判断课程名称是否相同
						if (courseItem.getName().trim().equals(item.getName().trim())) {
							isExist = true;
						}
						
						//如果老师是相同的，则结束对比
						if(courseItem.getTeacher()!=null && item.getTeacher()!=null){
							
							if(courseItem.getTeacher().trim().equals(item.getTeacher().trim())){
								break;
							}
							
						}
					}
					
					//循环判断课程中的各项内容
					for (LessonItem lessonItem : courseItem.getList()) {
						// The two checks below compare the same weekday fields, so one weekday
						// match adds 2, and an equal student count adds 1. For example, a single
						// stored lesson that matches on both brings the count to 3 and marks the
						// course as existing.
						if (lessonItem.getWeekday() != null && tmp.getWeekday()!=null && lessonItem
								.getWeekday().trim().equals(tmp.getWeekday().trim())) {// 判断星期
							count++;
						}
						if (lessonItem.getWeekday() != null && tmp.getWeekday()!=null && lessonItem
								.getWeekday().trim().equals(tmp.getWeekday().trim())) {// 判断是星期几
							count++;
						}
						if (lessonItem.getStudentCount() ==  tmp
								.getStudentCount()) {
							count++;
						}

						if (count > 2) {
							isExist = true;
						}
					}
					
					// A match ends the scan of stored courses; the check after this loop then ends
					// the scan of candidate lessons.
					if(isExist){//已经判断相同，可以结束对比
						break;
					}
					
				}
				if (isExist) {
					break;
				}
			}
		}

		return isExist;
	}

	/**
	 * 
	 * @Title: getIsExistTip
	 * @Description:  通过对比是否存在推荐提醒
	 * @param context
	 * @param item
	 * @return
	 * @return String
	 */
	public static String getIsExistTip(Context context, CourseItem item) {
		// Turns the duplicate check into a label: 可能重复 when isMaybeExist is true, otherwise 推荐添加.
		String tmp = CourseDataHandler.isMaybeExist(context, item) ? "可能重复"
				: "推荐添加";
		return tmp;
	}

	/**
	 * 
	 * @Title: getTermInfo
	 * @Description:  生成示例学期信息
	 * @return
	 * @return List<CourseTableInfo>
	 */
	public static List<CourseTableInfo> getTermInfo() {
		// Builds ten identical sample entries with fixed text and table id "1", each marked
		// checked. Nothing is read from storage.
		List<CourseTableInfo> list = new ArrayList<CourseTableInfo>();

		for (int i = 0; i < 10; i++) {
			CourseTableInfo infos = new CourseTableInfo();
			infos.setName("2012年第一学期 ");
			infos.setStartTime("开始：2012-7-1");
			infos.setEndTime("结束：2012-2-1");
			infos.setTableId("1");
			infos.setIsCheck(true);
			list.add(infos);
		}
		return list;
	}

	/**
	 * 
	 * @Title: save
	 * @Description:  把一个lesson项写进数据库(同步锁)
	 * @param context
	 * @param lessonItem
	 * @return
	 * @return LessonItem
	 */
	public static synchronized LessonItem save(Context context,LessonItem lessonItem) {
		// Copies every lesson field onto a new Lesson row object. A positive lessonId is passed on
		// as the SQLite id; otherwise no SQLite id is set before saving.
		Lesson lesson = new Lesson();
		lesson.setAddress(lessonItem.getAddress());
		lesson.setClasses(lessonItem.getClasses());
		lesson.setCourseId(lessonItem.getCourseId());
		lesson.setId(lessonItem.getId());
		lesson.setStartTime(lessonItem.getStartTime());
		lesson.setEndTime(lessonItem.getEndTime());
		lesson.setStartWeek(lessonItem.getStartWeek());
		lesson.setEndWeek(lessonItem.getEndWeek());
		lesson.setStudentCount(lessonItem.getStudentCount());
		lesson.setUpdateState(lessonItem.getUpdateState());
		lesson.setWeekday(lessonItem.getWeekday());
		lesson.setWeekType(lessonItem.getWeekType());
		if (lessonItem.getLessonId() > 0) {
			lesson.setSQLiteId(lessonItem.getLessonId());
		}

		lesson = lesson.save(context);
		// The id from Lesson.save is written back into the caller's item, which is also returned,
		// so callers can keep using the same object. The class-level lock serialises this with the
		// other synchronized methods.
		lessonItem.setLessonId(lesson.getSQLiteId());
		return lessonItem;
	}

	/**
	 * 
	 * @Title: save
	 * @Description:  把一个course子项写进数据库（不写入其中的lesson）
	 * @param context
	 * @param courseItem
	 * @return
	 * @return CourseItem
	 */
	public static CourseItem save(Context context, CourseItem courseItem) {
		// Same pattern as the lesson save, but for the course row only. Its lessons are untouched
		// and must be saved separately, using the course id this method writes back. This method
		// is not synchronized itself; save(CoursesTable) calls it while holding the class lock.
		Course course = new Course();
		course.setCourseTableId(courseItem.getCourseTableId());
		course.setId(courseItem.getId());
		course.setName(courseItem.getName());
		course.setRemark(courseItem.getRemark());
		course.setTeacher(courseItem.getTeacher());
		course.setUpdateState(courseItem.getUpdateState());
		
		
		if (courseItem.getCourseId() > 0) {
			course.setSQLiteId(courseItem.getCourseId());
		}

		course = course.save(context);

		courseItem.setCourseId(course.getSQLiteId());

		return courseItem;

	}

	/**
	 * 
	 * @Title: save
	 * @Description: 把一个coursetbl对应的课程表写入到数据库中（会写入coursetbl,course,lesson的全部信息）
	 * @param context
	 * @param coursetable
	 * @return CoursesTable
	 */
	public static synchronized CoursesTable save(Context context, CoursesTable coursetable) {
		// Parents are saved before children. The table row goes first, so its SQLite id can be
		// stamped into each course as courseTableId. Each course is then saved, so its SQLite id
		// can be stamped into its lessons as courseId. In any other order, children would be
		// linked to ids that do not exist yet.
		CourseTbl courstbl = new CourseTbl();
		courstbl.setId(coursetable.getId());
		courstbl.setCampus(coursetable.getCampus());
		courstbl.setDepartment(coursetable.getDepartment());
		courstbl.setPermit(coursetable.getPermit());
		courstbl.setYear(coursetable.getYear());
		courstbl.setTerm(coursetable.getTerm());
		courstbl.setTermBeginTime(coursetable.getTermBeginTime());
		courstbl.setTermEndTime(coursetable.getTermEndTime());
		courstbl.setUpdateState(coursetable.getUpdateState());

		if (coursetable.getCourseTableId() > 0) {
			courstbl.setSQLiteId(coursetable.getCourseTableId());
		}

		courstbl = courstbl.save(context);

		coursetable.setCourseTableId(courstbl.getSQLiteId());

		for (CourseItem courseItem : coursetable.getList()) {
			courseItem.setCourseTableId(courstbl.getSQLiteId());
			// save returns the same courseItem it was given, with courseId filled in, before its
			// lessons read that id.
			courseItem = save(context, courseItem);
			for (LessonItem lessonItem : courseItem.getList()) {
				lessonItem.setCourseId(courseItem.getCourseId());
				save(context, lessonItem);
			}
		}

		return coursetable;
	}
	
	/**
	 * 
	 * @Title: CourseSettingSave
	 * @Description:  只保存课表设置项 (当点击保存返回时)
	 * @param context
	 * @param coursetable
	 * @return void
	 */
	public static void CourseSettingSave(Context context, CoursesTable coursetable){
		// Writes only the table-level fields (campus, department, term and term dates), leaving
		// stored courses and lessons as they are.
		CourseTbl courstbl = new CourseTbl();
		courstbl.setId(coursetable.getId());
		courstbl.setCampus(coursetable.getCampus());
		courstbl.setDepartment(coursetable.getDepartment());
		courstbl.setPermit(coursetable.getPermit());
		courstbl.setYear(coursetable.getYear());
		courstbl.setTerm(coursetable.getTerm());
		courstbl.setTermBeginTime(coursetable.getTermBeginTime());
		courstbl.setTermEndTime(coursetable.getTermEndTime());
		courstbl.setUpdateState(coursetable.getUpdateState());

		if (coursetable.getCourseTableId() > 0) {
			courstbl.setSQLiteId(coursetable.getCourseTableId());
		}

		//只保存课表本身，不保存课程和课时
		courstbl.save(context);
		
	}

	/**
	 * 
	 * @Title: saveForSearchServer
	 * @Description:  保存服务器上同步过来的课表
	 * @param context
	 * @param coursetableServer
	 * @return void
	 */
	public static synchronized void saveForSearchServer(Context context,
			CoursesTable coursetableServer) {
		// Merges a server timetable into local storage in three steps: write the rows, reload the
		// local table, then prune local items the server no longer lists. Server ids (getId) find
		// the matching local rows, and local SQLite ids (getCourseTableId, getCourseId,
		// getLessonId) are reused so those rows are written over.
		CoursesTable coursetableLocal;
		if ((coursetableLocal = getCoursesTableByPermit(context,
				coursetableServer.getPermit())) == null) { // 本地无记录

			// With no local table for this permit, the whole server table goes through save, which
			// sets no SQLite ids, so table, courses and lessons are stored as new rows.
			save(context, coursetableServer);

		} else {
			// A local table exists, so the server values are saved under the local table's SQLite
			// id rather than as a second table for the same permit.
			CourseTbl courstbl = new CourseTbl();
			courstbl.setId(coursetableServer.getId());
			courstbl.setCampus(coursetableServer.getCampus());
			courstbl.setDepartment(coursetableServer.getDepartment());
			courstbl.setPermit(coursetableServer.getPermit());
			courstbl.setYear(coursetableServer.getYear());
			courstbl.setTerm(coursetableServer.getTerm());
			courstbl.setTermBeginTime(coursetableServer.getTermBeginTime());
			courstbl.setTermEndTime(coursetableServer.getTermEndTime());
			courstbl.setUpdateState(coursetableServer.getUpdateState());

			courstbl.setSQLiteId(coursetableLocal.getCourseTableId());
			courstbl = courstbl.save(context);

			for (CourseItem courseItem : coursetableServer.getList()) {
				// Each server course is looked up by its server id. A local row found this way
				// lends its SQLite id; otherwise courseId 0 leaves the id unset on save.
				CourseItem courseItemLocal = getCourseItemByServerId(context,
						courseItem.getId());

				courseItem.setCourseTableId(courstbl.getSQLiteId());

				if (courseItemLocal == null) {
					courseItem.setCourseId(0);
				} else {
					courseItem.setCourseId(courseItemLocal.getCourseId());
				}

				courseItem = save(context, courseItem);
				for (LessonItem lessonItem : courseItem.getList()) {
					// Lessons use the same lookup, and their courseId is set to the course's local
					// SQLite id assigned just above.
					LessonItem lessonItemTmp = getLessonItemByServerId(context,
							lessonItem.getId());
					lessonItem.setCourseId(courseItem.getCourseId());
					if (lessonItemTmp == null) {
						lessonItem.setLessonId(0);
					} else {
						lessonItem.setLessonId(lessonItemTmp.getLessonId());
					}

					save(context, lessonItem);
				}
			}
		}
		
		// Reload so the pruning below sees the rows as they are stored now, including local rows
		// the server list does not contain.
		coursetableLocal = getCoursesTableByPermit(context,
				coursetableServer.getPermit());

		//删除多余的数据
		if (coursetableLocal != null) {

			int i = 0;
			// i counts the server courses scanned before a match, so reaching the list size means
			// the local course is not on the server. Such a course is deleted only if it has a
			// non-zero server id and updateState "0". A course with id 0 is kept.
			for (CourseItem courseItemLocal : coursetableLocal.getList()) {
				i = 0;
				// 遍历本地的课表
				// 如果不在服务器的列表中 并且和服务器最后一次取的updateState相同，则删除
				for (CourseItem courseItemServer : coursetableServer
						.getList()) {
					if (courseItemLocal.getId() == courseItemServer.getId()) {
						break;// 如果和服务器的相同 则跳过
					}
					i++;
				}
				// 如果本地的课表在locid与服务器的记录id不相同时会跳到该条件下
				if (i == coursetableServer.getList().size()) {
					if (courseItemLocal.getId() != 0 // 只删除从服务器同步过来的
							&& courseItemLocal.getUpdateState().equals("0")) {
						delete(context, courseItemLocal);
					}
				} else {
					// 遍历判断课程下的课时
					for (LessonItem lessonItemLocal : courseItemLocal
							.getList()) {
						// 取得和当前courseItem的id匹配的服务器端的课程
						for (CourseItem courseItemTmpT : coursetableServer
								.getList()) {
							// Lessons of courses still on the server are checked next. The
							// matching server course is found by comparing courseId, which works
							// because the save loop above set each server course's courseId to its
							// local SQLite id.
							if (lessonItemLocal.getCourseId() == courseItemTmpT
									.getCourseId()) {
								i=0;
								// 判断是否在服务器上
								for (LessonItem lessonItemT : courseItemTmpT
										.getList()) {
									// A local lesson missing from that server course is deleted
									// only if it has a non-zero server id and updateState "0".
									// Every other lesson is kept.
									if (lessonItemLocal.getId() == lessonItemT
											.getId()) {
										break;
									}
									i++;
								}
								// 如果本地的课时在locid与服务器的记录id不相同时会跳到该条件下
								if (i == courseItemTmpT.getList().size()) {
									if (lessonItemLocal.getId() != 0 // 只删除从服务器同步过来的
											&& lessonItemLocal
													.getUpdateState()
													.equals("0")) {
										delete(context, lessonItemLocal);
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 
	 * @Title: getLessonItem
	 * @Description:  通过lesson的id号获取单条lesson记录
	 * @param context
	 * @param sqliteId
	 * @return
	 * @return LessonItem
	 */
	public static LessonItem getLessonItem(Context context, long sqliteId) {
		// When no row has this SQLite id, this returns an empty LessonItem, not null, so a miss
		// shows only as default field values. The server-id lookup further down returns null
		// instead.
		LessonItem lessonItem = new LessonItem();
		Lesson lesson = null;
		lesson = Lesson.findBySQLiteId(sqliteId, context);

		if (lesson != null) {
			lessonItem.setAddress(lesson.getAddress());
			lessonItem.setClasses(lesson.getClasses());
			lessonItem.setLessonId(lesson.getSQLiteId());
			lessonItem.setId(lesson.getId());
			lessonItem.setCourseId(lesson.getCourseId());
			lessonItem.setStartTime(lesson.getStartTime());
			lessonItem.setEndTime(lesson.getEndTime());
			lessonItem.setStartWeek(lesson.getStartWeek());
			lessonItem.setEndWeek(lesson.getEndWeek());
			lessonItem.setStudentCount(lesson.getStudentCount());
			lessonItem.setUpdateState(lesson.getUpdateState());
			lessonItem.setWeekday(lesson.getWeekday());
			lessonItem.setWeekType(lesson.getWeekType());
		}

		return lessonItem;

	}

	/**
	 * 
	 * @Title: getLessonItems
	 * @Description:  通过courseId获取某门课程的所有LessonItem
	 * @param context
	 * @param courseId
	 * @return
	 * @return List<LessonItem>
	 */
	public static List<LessonItem> getLessonItems(Context context, long courseId) {
		// A null lookup result yields an empty list. Each row is copied into a new LessonItem,
		// with lessonId holding the SQLite id and id the server id.
		List<LessonItem> lessonItems = new ArrayList<LessonItem>();
		List<Lesson> lessons = null;
		lessons = Lesson.findLessonsByCourseId(context, courseId);
		LessonItem lessonItem;
		if (lessons != null) {
			for (Lesson lesson : lessons) {
				lessonItem = new LessonItem();
				lessonItem.setAddress(lesson.getAddress());
				lessonItem.setClasses(lesson.getClasses());
				lessonItem.setLessonId(lesson.getSQLiteId());
				lessonItem.setCourseId(lesson.getCourseId());
				lessonItem.setId(lesson.getId());
				lessonItem.setStartTime(lesson.getStartTime());
				lessonItem.setEndTime(lesson.getEndTime());
				lessonItem.setStartWeek(lesson.getStartWeek());
				lessonItem.setEndWeek(lesson.getEndWeek());
				lessonItem.setStudentCount(lesson.getStudentCount());
				lessonItem.setUpdateState(lesson.getUpdateState());
				lessonItem.setWeekday(lesson.getWeekday());
				lessonItem.setWeekType(lesson.getWeekType());

				lessonItems.add(lessonItem);
			}

		}

		return lessonItems;

	}

	/**
	 * 
	 * @Title: getCourseItem
	 * @Description:  通过courseId获取单个选定的CourseItem项
	 * @param context
	 * @param courseId
	 * @return
	 * @return CourseItem
	 */
	public static CourseItem getCourseItem(Context context, long courseId) {
		// As with getLessonItem, a miss gives an empty CourseItem rather than null. A hit also
		// loads all of the course's lessons, including those flagged "3".
		CourseItem courseItem = new CourseItem();
		Course course = null;

		course = Course.findBySQLiteId(courseId, context);

		if (course != null) {
			courseItem.setCourseId(course.getSQLiteId());
			courseItem.setCourseTableId(course.getCourseTableId());
			courseItem.setId(course.getId());
			courseItem.setList(getLessonItems(context, courseId));
			courseItem.setName(course.getName());
			courseItem.setRemark(course.getRemark());
			courseItem.setTeacher(course.getTeacher());
			courseItem.setUpdateState(course.getUpdateState());
		}

		return courseItem;

	}
	
	/**
	 * 
	 * @Title: getCourseItemShow
	 * @Description:  获取课程内容，但是不包含删除项
	 * @param context
	 * @param courseId
	 * @return
	 * @return CourseItem
	 */
	public static CourseItem getCourseItemShow(Context context, long courseId){
		// Removing through the iterator deletes lessons flagged "3" while looping, without a
		// ConcurrentModificationException.
		CourseItem courseItem = getCourseItem(context, courseId);
		Iterator<LessonItem> itt = courseItem.getList().iterator();
		//对数据进行过滤，去除更新标志为删除的数据
		while (itt.hasNext()) {
			if (itt.next().getUpdateState().equals("3")) {
				itt.remove();
			}
		}
		return courseItem;
	}

	/**
	 * 
	 * @Title: getCourseItemByServerId
	 * @Description:  通过服务器的id号，获取一个course(用于和服务器数据库同步时使用)
	 * @param context
	 * @param id
	 * @return
	 * @return CourseItem
	 */
	public static CourseItem getCourseItemByServerId(Context context, long id) {
		// Returns null when no row has this server id; saveForSearchServer relies on this to
		// choose between reusing an id and storing a new row.
		CourseItem courseItem = new CourseItem();
		Course course = null;

		course = Course.findServerId(id, context);

		if (course != null) {
			courseItem.setCourseId(course.getSQLiteId());
			courseItem.setCourseTableId(course.getCourseTableId());
			courseItem.setId(course.getId());
			courseItem.setList(getLessonItems(context, course.getSQLiteId()));
			courseItem.setName(course.getName());
			courseItem.setRemark(course.getRemark());
			courseItem.setTeacher(course.getTeacher());
			courseItem.setUpdateState(course.getUpdateState());
		} else {
			courseItem = null;
		}

		return courseItem;

	}

	/**
	 * 
	 * @Title: getLessonItemByServerId
	 * @Description:  通过服务器的id号，获取一个lesson(用于和服务器数据库同步时使用)
	 * @param context
	 * @param id
	 * @return
	 * @return LessonItem
	 */
	public static LessonItem getLessonItemByServerId(Context context, long id) {
		// Same null-on-miss rule as the course lookup, for a single lesson found by server id.
		LessonItem lessonItem = new LessonItem();
		Lesson lesson = null;

		lesson = Lesson.findServerId(id, context);

		if (lesson != null) {
			lessonItem.setAddress(lesson.getAddress());
			lessonItem.setClasses(lesson.getClasses());
			lessonItem.setLessonId(lesson.getSQLiteId());
			lessonItem.setCourseId(lesson.getCourseId());
			lessonItem.setId(lesson.getId());
			lessonItem.setStartTime(lesson.getStartTime());
			lessonItem.setEndTime(lesson.getEndTime());
			lessonItem.setStartWeek(lesson.getStartWeek());
			lessonItem.setEndWeek(lesson.getEndWeek());
			lessonItem.setStudentCount(lesson.getStudentCount());
			lessonItem.setUpdateState(lesson.getUpdateState());
			lessonItem.setWeekday(lesson.getWeekday());
			lessonItem.setWeekType(lesson.getWeekType());
		} else {
			lessonItem = null;
		}

		return lessonItem;

	}

	/**
	 * 
	 * @Title: getCourseItems
	 * @Description:  获取同属于一个课程表的course列表
	 * @param context
	 * @param coursetbleId 课程表的数据库ID
	 * @return
	 * @return List<CourseItem>
	 */
	public synchronized static List<CourseItem> getCourseItems(Context context,
			long coursetbleId) {
		// Loads every course of one table together with its lessons, skipping null entries; items
		// flagged "3" are included. It is synchronized on the class, like the table save methods.
		List<CourseItem> courseItems = new ArrayList<CourseItem>();
		List<Course> courses = null;

		courses = Course.findCoursesByCourseTableId(context, coursetbleId);

		CourseItem courseItem;
		
		if(courses.size()>0){
			for (Course course : courses) {
				courseItem = new CourseItem();
				
				if(course!=null){
					courseItem.setCourseId(course.getSQLiteId());
					courseItem.setCourseTableId(course.getCourseTableId());
					courseItem.setId(course.getId());
					courseItem.setList(getLessonItems(context, course.getSQLiteId()));
					courseItem.setName(course.getName());
					courseItem.setRemark(course.getRemark());
					courseItem.setTeacher(course.getTeacher());
					courseItem.setUpdateState(course.getUpdateState());
					
					courseItems.add(courseItem);
				}
			}

		} 
		
		return courseItems;

	}

	/**
	 * 
	 * @Title: getCoursesTableByPermit
	 * @Description:  通过登陆用户(permit)获取课表
	 * @param context
	 * @param permit
	 * @return
	 * @return CoursesTable
	 */
	public synchronized static CoursesTable getCoursesTableByPermit(Context context, String permit) {
		// Finds the table row by permit and builds the full tree of table, courses and lessons,
		// including items flagged "3". Returns null when the permit has no table. The nested
		// getCourseItems call takes the same class lock, which Java allows because the lock is
		// re-entrant for the thread.
		CourseTbl courseTbl = null;
		CoursesTable coursesTable = null;
		courseTbl = CourseTbl.findByPermit(permit, context);
		
		if (courseTbl != null) {
			coursesTable = new CoursesTable();
			coursesTable.setCampus(courseTbl.getCampus());
			coursesTable.setCourseTableId(courseTbl.getSQLiteId());
			coursesTable.setDepartment(courseTbl.getDepartment());
			coursesTable.setId(courseTbl.getId());
			coursesTable.setList(getCourseItems(context, courseTbl.getSQLiteId()));
			coursesTable.setPermit(courseTbl.getPermit());
			coursesTable.setTerm(courseTbl.getTerm());
			coursesTable.setTermBeginTime(courseTbl.getTermBeginTime());
			coursesTable.setTermEndTime(courseTbl.getTermEndTime());
			coursesTable.setUpdateState(courseTbl.getUpdateState());
			coursesTable.setYear(courseTbl.getYear());

		}
		
		return coursesTable;

	}
	
	
	/**
	 * 
	 * @Title: getCoursesTableShowByPermit
	 * @Description:  通过登陆用户(permit)获取展示用的课表
	 * @param context
	 * @param permit
	 * @return CoursesTable
	 */
	public static CoursesTable getCoursesTableShowByPermit(Context context, String permit) {
		// Loads the full tree and then filters it in place for display; a null table stays null.
		CoursesTable coursesTable = getCoursesTableByPermit(context, permit);
		
		//确保返回的为正确的展示数据
		coursesTable = getCoursesDataShowByPermit(context,coursesTable, permit);
		
		return coursesTable;

	}
	

	/**
	 * 
	 * @Title: getCoursesDataShowByPermit
	 * @Description:  获取展示用的课表信息
	 * @param context
	 * @param permit
	 * @return CoursesTable
	 */
	public static CoursesTable getCoursesDataShowByPermit(Context context, CoursesTable coursesTable, String permit) {
		//数据处理
		if (coursesTable != null) {
			// Filters the given table in place and returns the same object. Courses flagged "3"
			// are removed through the iterator, and lessons flagged "3" are removed from each
			// course's list. Every course and lesson must have a non-null updateState, or equals
			// throws.
			List<CourseItem> tmpCourseItems = coursesTable.getList();
			Iterator<CourseItem> it = tmpCourseItems.iterator();
			//对数据进行过滤，去除更新标志为删除的数据
			while (it.hasNext()) {
				CourseItem tmpCourseItem = it.next();
				if (tmpCourseItem.getUpdateState().equals("3")) {
					it.remove();
				}
				
				List<LessonItem> tmpLessonItems = tmpCourseItem.getList();
				Iterator<LessonItem> itt = tmpLessonItems.iterator();
				//对数据进行过滤，去除更新标志为删除的数据
				while (itt.hasNext()) {
					if (itt.next().getUpdateState().equals("3")) {
						itt.remove();
					}
				}
			}

			return coursesTable;
			
		}else {
			return null;
		}
	}

	/**
	 * 
	 * @Title: getCoursesTableByCourseTableId
	 * @Description:  通过课程表的id号来获取课程表(该方法会获取coursetable 下的所有数据)
	 * @param context
	 * @param coursetbleId
	 * @return
	 * @return CoursesTable
	 */
	public static CoursesTable getCoursesTableByCourseTableId(Context context,
			long coursetbleId) {
		// Builds the same tree as getCoursesTableByPermit, but finds it by the table's SQLite id.
		// Returns null when no row has that id.
		CourseTbl courseTbl = null;
		CoursesTable coursesTable = null;
		courseTbl = CourseTbl.findBySQLiteId(coursetbleId, context);

		if (courseTbl != null) {
			coursesTable = new CoursesTable();
			coursesTable.setCampus(courseTbl.getCampus());
			coursesTable.setCourseTableId(courseTbl.getSQLiteId());
			coursesTable.setDepartment(courseTbl.getDepartment());
			coursesTable.setId(courseTbl.getId());
			coursesTable.setList(getCourseItems(context, coursetbleId));
			coursesTable.setPermit(courseTbl.getPermit());
			coursesTable.setTerm(courseTbl.getPermit());
			coursesTable.setTerm(courseTbl.getTerm());
			coursesTable.setTermBeginTime(courseTbl.getTermBeginTime());
			coursesTable.setTermEndTime(courseTbl.getTermEndTime());
			coursesTable.setUpdateState(courseTbl.getUpdateState());
			coursesTable.setYear(courseTbl.getYear());

		}
		
		return coursesTable;

	}

	
	/**
	 * 
	 * @Title: getAllCoursesTables
	 * @Description:  获取所有的课程表
	 * @param context
	 * @return
	 * @return List<CoursesTable>
	 */
	public static List<CoursesTable> getAllCoursesTables(Context context) {
		// Builds one full tree per stored table row, skipping null entries. Items flagged "3" are
		// not filtered out.
		CoursesTable coursesTable = null;
		List<CoursesTable> coursesTables = new ArrayList<CoursesTable>();

		// 取得所有的课程表数据
		List<CourseTbl> courseTbls = CourseTbl.findAllCourseTbl(context);

		for (CourseTbl courseTbl : courseTbls) {
			if (courseTbl != null) {
				coursesTable = new CoursesTable();
				coursesTable.setCampus(courseTbl.getCampus());
				coursesTable.setCourseTableId(courseTbl.getSQLiteId());
				coursesTable.setDepartment(courseTbl.getDepartment());
				coursesTable.setId(courseTbl.getId());
				coursesTable.setList(getCourseItems(context,
						courseTbl.getSQLiteId()));
				coursesTable.setPermit(courseTbl.getPermit());
				coursesTable.setTerm(courseTbl.getPermit());
				coursesTable.setTerm(courseTbl.getTerm());
				coursesTable.setTermBeginTime(courseTbl.getTermBeginTime());
				coursesTable.setTermEndTime(courseTbl.getTermEndTime());
				coursesTable.setUpdateState(courseTbl.getUpdateState());
				coursesTable.setYear(courseTbl.getYear());

				coursesTables.add(coursesTable);
			}
		}

		return coursesTables;

	}

	/**
	 * 
	 * @Title: delete
	 * @Description:  删除一个lessonItem项
	 * @param context
	 * @param lessonItem
	 * @return void
	 */
	public static void delete(Context context, LessonItem lessonItem) {
		// Only the SQLite id is needed; a new Lesson carrying that id is handed to Lesson.delete.
		Lesson lesson = new Lesson();
		lesson.setSQLiteId(lessonItem.getLessonId());
		lesson.delete(context);
	}

	
	/**
	 * 
	 * @Title: delete
	 * @Description:  删除一个courseItem项
	 * @param context
	 * @param courseItem
	 * @return void
	 */
	public static void delete(Context context, CourseItem courseItem) {
		// Deletes the course row only; its lessons are left for the caller to delete.
		Course course = new Course();
		course.setSQLiteId(courseItem.getCourseId());
		course.delete(context);
	}

	
	/**
	 * 
	 * @Title: delete
	 * @Description:   删除一个coursetable项
	 * @param context
	 * @param coursesTable
	 * @return void
	 */
	public static void delete(Context context, CoursesTable coursesTable) {
		// Removes the table row, then every course and lesson in the object's own lists. Children
		// that were not loaded into coursesTable stay in storage.
		CourseTbl courseTbl = new CourseTbl();
		courseTbl.setSQLiteId(coursesTable.getCourseTableId());
		courseTbl.delete(context);
		for (CourseItem courseItem : coursesTable.getList()) {
			delete(context, courseItem);
			for (LessonItem lessonItem : courseItem.getList()) {
				delete(context, lessonItem);
			}
		}
	}

	
	/**
	 * 
	 * @Title: deleteAllCourse
	 * @Description:  删除所有的课程项(包含lesson项)
	 * @param context
	 * @return void
	 */
	public static void deleteAllCourse(Context context) {
		// Clears all course rows and then all lesson rows.
		Course.deleteAll(context);
		CourseDataHandler.deleteAllLesson(context);
	}

	/**
	 * Clears every lesson row, whatever course it belongs to.
	 */
	public static void deleteAllLesson(Context context) {
		Lesson.deleteAll(context);
	}

	
	/**
	 * 
	 * @Title: deleteAllCoursesTable
	 * @Description:  删除所有的课程表项(coursetable 、course、lesson)
	 * @param context
	 * @return void
	 */
	public static void deleteAllCoursesTable(Context context) {
		// Clears every table row, then courses and lessons.
		CourseTbl.deleteAll(context);
		CourseDataHandler.deleteAllCourse(context);
		CourseDataHandler.deleteAllLesson(context);
	}

	
	/**
	 * 
	 * @Title: deleteAllLocalCourse
	 * @Description: 清除本地数据库中的课表数据(coursetbl、course、lesson)
	 * @param context
	 * @return void
	 */
	public static void deleteAllLocalCourse(Context context) {
		// deleteAllCourse also clears lessons, so all three kinds of row are emptied here too.
		CourseTbl.deleteAll(context);
		CourseDataHandler.deleteAllCourse(context);
	}

	
	/**
	 * 
	 * @Title: deleteRealyFormSearchServer
	 * @Description:  真正删除服务器同步过来的内容(search课程表的删除内容：)
	 * @param context
	 * @param coursesTable
	 * @return void
	 */
	public static void deleteRealyFormSearchServer(Context context, CoursesTable coursesTable) {
		// Applies the deletion flags. A table flagged "3" is deleted together with its loaded
		// children. Otherwise each course flagged "3" is deleted, and each lesson is deleted only
		// if it is flagged "3" itself, even when its course was removed.
		if(coursesTable.getUpdateState().equals("3")){//如果coursetable的状态位为删除,则删除coursetable
			delete(context, coursesTable);
		}else{//如果coursetable的状态位不为删除,则对其中的内容进行判断
			for (CourseItem courseItem : coursesTable.getList()) {
				if(courseItem.getUpdateState().equals("3")){//如果couresitem的状态位为删除,则删除courseitem
					delete(context, courseItem);
				}
				for (LessonItem lessonItem : courseItem.getList()) {
					if(lessonItem.getUpdateState().equals("3")){//如果lessonitem的状态位为删除,则删除lessonitem
						delete(context, lessonItem);
					}
				}
			}
		}
	}
	

	/**
	 * 
	 * @Title: syncOperate
	 * @Description:  自动同步Course表
	 * @param activity
	 * @param syncId 同步id号 在commandcode中
	 * @param lessonItem 更新后的lesson
	 * @param account 用户名
	 * @param password 密码
	 * @param imageLoader
	 * @param options
	 * @return void
	 */
	public static void syncOperate(Activity activity,
			int syncId, LessonItem lessonItem, String account, String password,
			ImageLoader imageLoader, DisplayImageOptions options) {

			// Sends one edited lesson. It is wrapped in its course, and that course in its table,
			// so the payload has the full table shape but holds only one course and one lesson. No
			// request is sent when the lesson has no course id.
			if (lessonItem.getCourseId() <= 0) {
				return;
			}

			List<LessonItem> lessonItems = new ArrayList<LessonItem>();
			lessonItems.add(lessonItem);

			List<CourseItem> courseItems = new ArrayList<CourseItem>();
			// The course's loaded lessons are replaced by this single lesson before it goes into
			// the payload.
			CourseItem courseItem = CourseDataHandler.getCourseItem(activity,
					lessonItem.getCourseId());
			if (courseItem != null) {
				courseItem.setList(lessonItems);
				courseItems.add(courseItem);
			}

			// No request is sent when the course has no table id, or, below, when the table row is
			// missing.
			if (courseItem.getCourseTableId() <= 0) {
				return;
			}

			CoursesTable coursesTable = CourseDataHandler
					.getCoursesTableByCourseTableId(activity,
							courseItem.getCourseTableId());
			if (coursesTable != null) {
				coursesTable.setList(courseItems);
			} else {
				return;
			}

			// Scene "2" is set on the session before the request starts.
			CourseSession session = new CourseSession(activity, imageLoader,
					options);
			session.setScene("2");

			RequestData requestData = new RequestData();
			requestData.setCommand(syncId);
			// 关键数据
			requestData.getExtra().put("action", "3");
			// The payload is action "3" plus the whole table as a fastjson string. Campus code,
			// name and URL come from UserPreference, and the account and password are sent as
			// given.
			requestData.getExtra().put("coursesTable",
					JSON.toJSONString(coursesTable));
			requestData.getExtra().put("campusCode",
					UserPreference.getInstance().getCampusCode());
			requestData.getExtra().put("campusName",
					UserPreference.getInstance().getCampusName());
			requestData.getExtra().put("campusURL",
					UserPreference.getInstance().getCampuscsbURL());

			requestData.getExtra().put("loginAccount", account);
			requestData.getExtra().put("loginPassword", password);

			// 普通请求需要提交用户输入的验证码 2
			// 测试请求不需要提交用户输入的验证码 1
			final String resourceType = "3";

			// resourceType is fixed at "3", so this branch always runs and adds hasSecurityCode as
			// an empty string.
			if (!resourceType.equals("1")) {
				requestData.getExtra().put("hasSecurityCode", "");// 是否含有验证码
			}

			session.startRequestData(requestData);

	}


	/**
	 * 
	 * @Title: syncOperate
	 * @Description:  自动同步course表
	 * @param activity
	 * @param syncId 同步对应的ID号
	 * @param account 用户名
	 * @param password 密码
	 * @param imageLoader
	 * @param options
	 * @return void
	 */
	public static void syncOperate(Activity activity,
			int syncId, CourseItem courseItem, String account, String password,
			ImageLoader imageLoader, DisplayImageOptions options) {
		
		// Builds the same request as the lesson variant, but the payload table holds the given
		// course with whatever lessons its list already has. No request is sent when the course
		// has no table id or the table row is missing.
		if (courseItem.getCourseTableId() <= 0) {
			return;
		}
		
		List<CourseItem> courseItems = new ArrayList<CourseItem>();
		courseItems.add(courseItem);

		CoursesTable coursesTable = CourseDataHandler
				.getCoursesTableByCourseTableId(activity,
						courseItem.getCourseTableId());
		if (coursesTable != null) {
			coursesTable.setList(courseItems);
		} else {
			return;
		}

		CourseSession session = new CourseSession(activity, imageLoader,
				options);
		session.setScene("2");

		RequestData requestData = new RequestData();
		requestData.setCommand(syncId);
		// 关键数据
		requestData.getExtra().put("action", "3");
		requestData.getExtra().put("coursesTable",
				JSON.toJSONString(coursesTable));
		requestData.getExtra().put("campusCode",
				UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("campusName",
				UserPreference.getInstance().getCampusName());
		requestData.getExtra().put("campusURL",
				UserPreference.getInstance().getCampuscsbURL());

		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);

		// 普通请求需要提交用户输入的验证码 2
		// 测试请求不需要提交用户输入的验证码 1
		final String resourceType = "3";

		// As above, the fixed "3" means hasSecurityCode is always added as an empty string.
		if (!resourceType.equals("1")) {
			requestData.getExtra().put("hasSecurityCode", "");// 是否含有验证码
		}

		session.startRequestData(requestData);

	}

	
	/**
	 * 
	 * @Title: syncOperate
	 * @Description:  自动同步coursetable表
	 * @param activity
	 * @param syncId 同步ID号
	 * @param coursesTable 同步的内容
	 * @param account 用户名
	 * @param password 密码
	 * @param hasSecurityCode 是否含有验证码 1：不含，2：含
	 * @param imageLoader
	 * @param options
	 * @return void
	 */
	public static void syncOperate(Activity activity,
			int syncId, CoursesTable coursesTable, String account, String password,
			String resourceType, String hasSecurityCode, ImageLoader imageLoader,
			DisplayImageOptions options) {
		
			// Sends a table the caller built, unchanged. The session also receives resourceType
			// here, and hasSecurityCode is passed through from the caller, because the fixed local
			// value is never "1".
			CourseSession session = new CourseSession(activity, imageLoader,
					options);
			session.setScene("2");
			// 是否是新用户的处理
			// 如果使用资源不为更新资源，那么是新用户--->>添加 （同步添加的内容）
			session.setResourceType(resourceType);

			RequestData requestData = new RequestData();
			requestData.setCommand(syncId);
			// 关键数据
			requestData.getExtra().put("action", "3");
			requestData.getExtra().put("coursesTable",
					JSON.toJSONString(coursesTable));
			requestData.getExtra().put("campusCode",
					UserPreference.getInstance().getCampusCode());
			requestData.getExtra().put("campusName",
					UserPreference.getInstance().getCampusName());
			requestData.getExtra().put("campusURL",
					UserPreference.getInstance().getCampuscsbURL());

			requestData.getExtra().put("loginAccount", account);
			requestData.getExtra().put("loginPassword", password);

			// 普通请求需要提交用户输入的验证码 2
			// 测试请求不需要提交用户输入的验证码 1
			final String resourceTypeTmp = "3";

			if (!resourceTypeTmp.equals("1")) {
				requestData.getExtra().put("hasSecurityCode", hasSecurityCode);// 是否含有验证码
			}

			session.startRequestData(requestData);

	}

	
	/**
	 * 
	 * @Title: syncSearchServer
	 * @Description:  同步最近的服务器课表
	 * @param activity
	 * @param syncId  同步的id号
	 * @param account  用户名
	 * @param password  密码
	 * @param resourceType 生成的资源对应的类型 1：测试资源 2：正式资源
	 * @param hasSecurityCode  是否含有验证码 1：不含，2：含
	 * @param imageLoader
	 * @param options
	 * @return void
	 */
	public static void syncSearchServer(Activity activity,
			int syncId, String account, String password,
			String resourceType, String hasSecurityCode, ImageLoader imageLoader,
			DisplayImageOptions options) {
		

		// Asks the server for the timetable rather than sending one: action "2", with empty
		// identityCard, coursesTable, securityCode and sessionId fields, plus the campus settings
		// and credentials. session.startRequestData issues the request.
		CourseSession session = new CourseSession(activity, imageLoader,
				options);
		session.setScene("2");
		// 是否是新用户的处理
		// 如果使用资源不为更新资源，那么是新用户--->>添加 （同步添加的内容）
		session.setResourceType(resourceType);

		RequestData requestData = new RequestData();
		requestData.setCommand(syncId);
		// 关键数据
		requestData.getExtra().put("action", "2");
		requestData.getExtra().put("identityCard", "");// 身份证号
		requestData.getExtra().put("campusCode",
				UserPreference.getInstance().getCampusCode());
		requestData.getExtra().put("campusName",
				UserPreference.getInstance().getCampusName());
		requestData.getExtra().put("campusURL",
				UserPreference.getInstance().getCampuscsbURL());
		requestData.getExtra().put("identityCard", "");
		requestData.getExtra().put("coursesTable", "");// 在同步里没有用到--在查询时有用

		requestData.getExtra().put("loginAccount", account);
		requestData.getExtra().put("loginPassword", password);

		// 普通请求需要提交用户输入的验证码 2
		// 测试请求不需要提交用户输入的验证码 1
		final String resourceTypeTmp = "2";
		// The fixed "2" is not "1", so the caller's hasSecurityCode is always included.
		if (!resourceTypeTmp.equals("1")) {
			requestData.getExtra().put("hasSecurityCode", hasSecurityCode);// 是否含有验证码
		}

		requestData.getExtra().put("securityCode", "");// 用户输入的验证码
		requestData.getExtra().put("sessionId", "");

		session.startRequestData(requestData);

	}

	

	/**
	 * 
	 * @Title: goToCourseManagerActivity
	 * @Description:  跳转到课表管理页面
	 * @param mContext
	 * @param data
	 * @return void
	 */
	public static void goToCourseManagerActivity(Context mContext, CoursesTable data) {
		// Passes the table as a Serializable extra under "COURSEDATA"; the receiving screen must
		// read the same key.
		Bundle bundle = new Bundle();
		bundle.putSerializable("COURSEDATA", data);
		Intent intent = new Intent(mContext, CourseManageActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 
	 * @Title: goToCourseInfoActivity
	 * @Description:  跳转到课程详情页面
	 * @param mContext
	 * @param courseItem
	 * @param sign
	 * @return void
	 */
	public static void goToCourseInfoActivity(Context mContext, CourseItem courseItem ,String sign){
		// The course goes under "COURSEITEM" and the caller's sign string under "sign".
		Bundle bundle=new Bundle();
		bundle.putSerializable("COURSEITEM", courseItem);
		bundle.putString("sign", sign);
		Intent intent = new Intent(mContext, CourseInfoActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * 
	 * @Title: goToCourseLessonSettingActivity
	 * @Description:  跳转到课时设置页面
	 * @param mContext
	 * @param lessonSettingDate 修改后的lesson设置数据
	 * @return void
	 */
	public static void goToCourseLessonSettingActivity(Context mContext, LessonSettingDate lessonSettingDate){
		// The edited lesson settings go under "LESSONSETTINGDATE".
		Bundle bundle = new Bundle();
		bundle.putSerializable("LESSONSETTINGDATE", lessonSettingDate);
		Intent intent = new Intent(mContext, CourseLessonSettingActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 
	 * @Title: goToCourseSettingActivity
	 * @Description:  跳转到课表设置页面
	 * @param mContext
	 * @param data
	 * @return void
	 */
	public static void goToCourseSettingActivity(Context mContext, CoursesTable data){
		// Uses the same "COURSEDATA" key as the manager screen, but opens the settings screen.
		Bundle bundle=new Bundle();
		bundle.putSerializable("COURSEDATA", data);
		Intent intent = new Intent(mContext, CourseSettingActivity.class);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	/**
	 * Sends a broadcast with a custom action and no extras; any receiver registered for that
	 * action reacts to it.
	 */
	public static void sendCourseViewRefreshBroadcast(Context context){
		Intent intent = new Intent();
		intent.setAction("com.ralretec.ACTION_COURSE_REFRESH");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Same mechanism with a second custom action, also with no extras.
	 */
	public static void sendCancelProgressBarBroadcast(Context context){
		Intent intent = new Intent();
		intent.setAction("com.ralretec.ACTION_COURSE_CANCEL_PROGRESS_BAR");
		context.sendBroadcast(intent);
	}

}
