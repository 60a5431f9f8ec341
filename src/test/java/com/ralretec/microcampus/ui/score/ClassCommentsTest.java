/*
 * Drives ClassCommentsActivity's private submitComment directly by reflection. The test puts a
 * one-course list into the mCommentJsons field, then calls submit twice. While the course's
 * isComment is 1, a toast refuses the submit. At 0 the request reaches the backend, the activity
 * finishes with RESULT_OK, and the user's stored classComments row holds one comment.
 */
package com.ralretec.microcampus.ui.score;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import backend.BackendServer;

import com.ralretec.microcampus.TestBackend;
import com.ralretec.microcampus.storage.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Course evaluation: the code of these screens holds no views or list of its own; what it does hold is
 * the submit rule and the request through ScoreQuerySession (action 4), which the stand-in stores.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCommentsTest {

	@Test
	public void evaluationIsSentOnlyWhenEveryCourseIsRated() throws Exception {
		BackendServer server = TestBackend.start();
		server.store().clear();
		UserPreference.getInstance().setUserId("13900000064");
		ClassCommentsActivity activity = Robolectric.buildActivity(ClassCommentsActivity.class).setup().get();
		ClassCommentScoreJson item = new ClassCommentScoreJson();
		item.setScore("5");
		CommentJson course = new CommentJson();
		course.setIsComment("1");
		course.setComments(new ArrayList<ClassCommentScoreJson>(Collections.singletonList(item)));
		// Replaces the list the activity would build itself; the field name must match the
		// declared field exactly, or getDeclaredField throws NoSuchFieldException.
		Field field = ClassCommentsActivity.class.getDeclaredField("mCommentJsons");
		field.setAccessible(true);
		field.set(activity, new ArrayList<CommentJson>(Collections.singletonList(course)));
		Method submit = ClassCommentsActivity.class.getDeclaredMethod("submitComment");
		submit.setAccessible(true);

		// isComment 1 on the only course blocks the submit with a toast.
		submit.invoke(activity);
		assertEquals("请先评教完课程再提交", ShadowToast.getTextOfLatestToast());

		// The injected list holds this same object, so the change is seen by the next submit.
		course.setIsComment("0");
		submit.invoke(activity);
		// The activity finishes only after the backend answers, so the test waits for isFinishing.
		TestBackend.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		assertEquals("评教已提交", ShadowToast.getTextOfLatestToast());
		// The stored row is looked up by the user id set above, and its comments array must have
		// one entry.
		List<?> stored = server.store().find("classComments", "userId", "13900000064").getJSONArray("comments");
		assertEquals(1, stored.size());
	}
}
