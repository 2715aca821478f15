/*
 * Answers contacts and SMS queries in Robolectric tests from one in-memory SQLite database held in
 * a static field. install() must run first: it creates the three tables and registers this class
 * for the contacts authority and for "sms". After that, addContact and receiveSms insert rows and
 * query() routes each URI by authority and path to a table. Each install replaces the database, so
 * rows never carry over from an earlier call. Inserts, updates and deletes through a resolver
 * change nothing; only the static helpers add data.
 */
package com.pelbelix.aurora.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The device's contacts and SMS providers for the tests, over one in-memory database: contacts,
 * their phone numbers and emails, and the received messages.
 */
public class HostProvider extends ContentProvider {

	/**
	 * Static so that the helpers and every registered provider instance read the same rows.
	 */
	private static SQLiteDatabase db;

	/** Registers the providers with empty tables. */
	public static void install() {
		// create(null) makes an in-memory database with the default cursor factory.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
		// Phones and emails share this table and are told apart by kind; data1 holds the number or
		// address, and data2 holds the type constant.
		db.execSQL("CREATE TABLE data (contact_id INTEGER, kind TEXT, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, body TEXT, read INTEGER)");
		Robolectric.setupContentProvider(HostProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(HostProvider.class, "sms");
	}

	/** Adds a contact with its numbers and emails, given as type, value, type, value... */
	public static void addContact(String name, Object[] phones, Object... homeEmails) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		// Any number makes this 1; an empty phones array stores 0.
		contact.put("has_phone_number", phones.length > 0 ? 1 : 0);
		long id = db.insert("contacts", null, contact);
		// phones must alternate an Integer type with a String value. An odd length fails with
		// ArrayIndexOutOfBoundsException on the last pair, and a swapped pair fails with
		// ClassCastException.
		for (int i = 0; i < phones.length; i += 2) {
			addData(id, "phone", (Integer) phones[i], (String) phones[i + 1]);
		}
		// Every email is stored with the home type.
		for (Object email : homeEmails) {
			addData(id, "email", ContactsContract.CommonDataKinds.Email.TYPE_HOME, (String) email);
		}
	}

	private static void addData(long contactId, String kind, int type, String value) {
		ContentValues data = new ContentValues();
		data.put("contact_id", contactId);
		data.put("kind", kind);
		data.put("data1", value);
		data.put("data2", type);
		db.insert("data", null, data);
	}

	public static void receiveSms(String address, String body) {
		ContentValues sms = new ContentValues();
		sms.put("address", address);
		// query() returns sms newest first and breaks ties by the higher _id, so two messages
		// stored in the same millisecond still come back last-inserted first.
		sms.put("date", System.currentTimeMillis());
		sms.put("body", body);
		// 0 marks the message as unread.
		sms.put("read", 0);
		db.insert("sms", null, sms);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		// Any URI under the sms authority reads the sms table with the fixed newest-first order;
		// the caller's sortOrder is not used.
		if (uri.getAuthority().equals("sms")) {
			return db.query("sms", projection, selection, selectionArgs, null, null, "date DESC, _id DESC");
		} else if (path.startsWith("/phone_lookup/")) {
			return db.rawQuery("SELECT display_name FROM contacts JOIN data ON contact_id = contacts._id"
					+ " WHERE kind = ? AND data1 = ?", new String[]{"phone", uri.getLastPathSegment()});
		} else if (path.equals("/contacts")) {
			return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
		}
		// Any other path is a data query. The kind is bound as the first argument, ahead of the
		// caller's arguments, so the caller's ? placeholders keep their order. For example,
		// /data/phones with "contact_id = ?" and {"7"} runs "kind = ? AND (contact_id = ?)" with
		// {"phone", "7"}; every other path reads emails.
		String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		args[0] = path.equals("/data/phones") ? "phone" : "email";
		if (selectionArgs != null) {
			System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
		}
		// The brackets keep an OR in the caller's selection inside the kind filter.
		return db.query("data", projection, "kind = ? AND (" + selection + ")", args, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts through the resolver store nothing and return null.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
