/*
 * Opens the internetsmsdata-db SQLite database at process start and builds one DaoMaster and one
 * DaoSession, both kept in static fields. It then starts TransportService and BirthdayService.
 * Activities reach the database through getDaoSession, which returns null until onCreate has run.
 */
package com.garnora.internetsms;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.galteza.library.app.AppConfig;
import com.garnora.internetsms.models.DaoMaster;
import com.garnora.internetsms.models.DaoSession;
import com.garnora.internetsms.services.BirthdayService;
import com.garnora.internetsms.services.TransportService;

public class InternetSMSApplication extends AppConfig {
	public static DaoMaster.DevOpenHelper devOpenHelper;
	public static DaoMaster daoMaster;
	public static SQLiteDatabase database;
	public static DaoSession daoSession;

	public static DaoSession getDaoSession() {
		return InternetSMSApplication.daoSession;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		devOpenHelper = new DaoMaster.DevOpenHelper(this, "internetsmsdata-db", null);
		// Opening writable here runs any create or upgrade step of the open helper during startup,
		// on the main thread.
		database = devOpenHelper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		
		startService(new Intent(this, TransportService.class));
		startService(new Intent(this, BirthdayService.class));
	}
}
