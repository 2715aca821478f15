package com.pelbelix.aurora.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Aurora past her start dialogs, on a device whose contacts are Mom (mobile, home) and John Smith
 * (work, mobile), each with a home email.
 */
public abstract class WithContacts {

	static final String MOM_MOBILE = "555-0101", JOHN_WORK = "555-0201";

	protected Application app;
	protected MainActivity aurora;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		HostProvider.install();
		HostProvider.addContact("Mom", new Object[]{Phone.TYPE_MOBILE, MOM_MOBILE, Phone.TYPE_HOME, "555-0102"},
				"mom@example.com");
		HostProvider.addContact("John Smith", new Object[]{Phone.TYPE_WORK, JOHN_WORK, Phone.TYPE_MOBILE, "555-0202"},
				"john@example.com");
		app = RuntimeEnvironment.getApplication();
		aurora = Host.launchReady();
	}

	/** Says the words to Aurora and returns what she shows. */
	protected String say(String words) {
		Host.say(aurora, words);
		return Host.shown(aurora, R.id.responseField);
	}

	protected Intent opened() {
		return shadowOf(aurora).getNextStartedActivity();
	}
}
