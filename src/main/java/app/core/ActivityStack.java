/*
 * Keeps a shared record of open activities in a static LinkedList, where the last element is the
 * top. getInstance creates both the singleton and the list, so it must run before push or the
 * finish methods, which use the list without a null check. The two static getters tolerate a
 * missing list. The count-based methods take the count as a string and finish entries one per
 * loop, re-reading the stack each time.
 */
package app.core;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {

	/**
	 * Created lazily by getInstance together with activityStack; both are static and public, so
	 * they can be replaced from outside.
	 */
	public static ActivityStack instance;

	public static LinkedList<Activity> activityStack;

	/**
	 * 单一实例
	 */
	public static synchronized ActivityStack getInstance() {
		// The list is only created here, on the first call, so the stack starts empty exactly once
		// per process.
		if (instance == null) {
			instance = new ActivityStack();
			activityStack = new LinkedList<Activity>();
		}
		return instance;
	}

	/**
	 *
	 * @Title: getTopActivity
	 * @Description: 获取栈顶Activity（堆栈中最后一个压入的）
	 * @return Activity
	 */
	public static Activity getTopActivity() {
		if (activityStack != null && activityStack.size() > 0) {
			// push appends to the end, so the last index is the most recently pushed or re-pushed
			// activity.
			return activityStack.get(activityStack.size() - 1);
		}
		return null;
	}
	/**
	 *
	 * @Title: getPreviousActivity
	 * @Description: 获取栈顶上的，当前activity的前一个activity
	 * @return Activity
	 */
	public static Activity getPreviousActivity() {
		if (activityStack != null && activityStack.size() > 1) {
			// Second-to-last entry, i.e. the one just below the top; needs at least two entries,
			// otherwise null.
			Activity previousActivity = activityStack.get(activityStack.size() - 2);
			if (previousActivity != null)
				return previousActivity;
		}
		return null;
	}
	/**
	 * 任务栈中添加 任务
	 */
	public void push(Activity act) {
		// An activity pushed again (each resume) moves to the top instead of appearing twice.
		activityStack.remove(act);
		// Appending after the removal keeps the list free of duplicates, with the newest at the
		// top.
		activityStack.add(act);
	}

	/**
	 * 关闭所有的Activity。结束全部任务栈中的activity，退出应用
	 */
	public void exitApp() {
		finishAll();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭任务栈中的 任务
	 */
	public void finishAll() {
		while (activityStack.size() != 0) {
			// poll takes from the head, so activities are finished oldest first, and the loop ends
			// when the list is empty.
			Activity act = activityStack.poll();
			// Avoids calling finish a second time on an activity that is already closing.
			if (!act.isFinishing())
				act.finish();
		}
	}

	/**
	 * finish参数传递过来的Activity
	 * 
	 * @param activity
	 *            要finish的Activty
	 */
	public void finishActivity(Activity activity) {
		if (activity == null
				|| !hasActivities()) {
			return;
		}
		// Removed before finish so that later calls that read the stack no longer see this
		// activity.
		activityStack.remove(activity);
		activity.finish();

	}

	/**
	 * 关闭的activity列表中对应类名的activity
	 * 
	 * @param cls
	 *            类名的
	 */
	public void finishActivityOfClass(Class<?> cls) {
		if (!hasActivities()) {
			return;
		}
		for (Activity activity : activityStack) {
			// Matches the exact runtime class, not subclasses, and only the first (oldest) match
			// is finished.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				// Returning right after finishActivity removes the element stops the for-each from
				// going on over the list it just modified.
				return;
			}
		}
	}

	/**
	 * finish所有在activityStack中的Activity，如果发生异常就捕获并提示异常
	 */
	public void finishAllSafely() {
		try {
			while (activityStack.size() != 0) {
				Activity act = activityStack.poll();
				if (!act.isFinishing())
					act.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断自己的任务栈中有没有activity
	 * 
	 * @return true有，false没有
	 */
	public boolean hasActivities() {
		if (activityStack == null || activityStack.isEmpty()) {
			return false;
		}
		return true;
	}

	public void removeIfFinishing(Activity act) {
		// Only drops the entry once the activity reports it is finishing; the comparison is by
		// reference, not equals.
		if (act.isFinishing()) {
			for (int i = 0; i < activityStack.size(); i++) {
				if (act == activityStack.get(i)) {
					activityStack.remove(i);
				}
			}
		}
	}

	/**
	 * 依次关闭栈顶下方的activity，共totalBack个
	 * 
	 * @param totalBack
	 *            要关闭的个数
	 */
	public void finishPreviousActivities(String totalBack) {
		int total = 0;
		try {
			// A null or non-numeric string leaves total at 0, so nothing is finished.
			total = Integer.parseInt(totalBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (total == 0)
			return;
		for (int i = 0; i < total; i++) {
			try {
				// Each pass takes whatever is now just below the top, because removeIfFinishing
				// drops the one finished before. Example: stack [A, B, C] with "2" finishes B,
				// then A, leaving C. With fewer entries the null result makes finish throw, which
				// ends the loop.
				Activity ac = getPreviousActivity();
				ac.finish();
				removeIfFinishing(ac);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * 依次关闭栈顶的activity，共totalBack个
	 * 
	 * @param totalBack
	 *            要关闭的个数
	 */
	public void finishTopActivities(String totalBack) {
		int total = 0;
		try {
			total = Integer.parseInt(totalBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (total == 0)
			return;
		for (int i = 0; i < total; i++) {
			try {
				// Each pass finishes the current top and removes it, so "2" on [A, B, C] finishes
				// C then B; an empty stack stops the loop early.
				Activity ac = ActivityStack.getTopActivity();
				if (ac != null) {
					ac.finish();
					removeIfFinishing(ac);
				} else
					break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}
}
