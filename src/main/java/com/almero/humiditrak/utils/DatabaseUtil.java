/*
 * Stores sensor readings, impact records and alert dates for each device identifier in a local
 * SQLite database with three tables: HOURLY, IMPACT and ALERT. Callers get the shared object from
 * getInstance and call open, which puts the writable database in mDb. Every read or write method
 * checks mDb first and returns false, null or an empty list while it is null.
 * insertOrUpdateDataPoint folds incoming samples into one HOURLY row per identifier and hour,
 * keeping a running mean plus the lowest and highest values with their times. The query methods
 * read those rows back and combine them into ranged summaries. Writes run inside SQLite
 * transactions, and close releases the helper so that a later open reconnects.
 */
package com.almero.humiditrak.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.almero.humiditrak.app.AppConfig;
import com.almero.humiditrak.bean.ImpactData;
import com.almero.humiditrak.bean.LocalDataPoint;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseUtil
{
	/**
	 * Created on the first getInstance call with that call's context; later calls return the same
	 * object and ignore their context argument.
	 */
	public static DatabaseUtil instance;
	
	/**
	 * Returns the shared object without opening it; callers must still call open before any data
	 * method does anything.
	 */
	public static DatabaseUtil getInstance(Context context)
	{
		if(null == instance)
		{
			instance = new DatabaseUtil(context);
		}
		return instance;
	}
	
	private static final String TAG = "DatabaseUtil";
	/**
	 * Used instead of DATABASE_NAME when AppConfig.RELEASE is false, which places the file at the
	 * root of external storage as an absolute path.
	 */
	private static final String DATABASE_NAME_TEST = Environment.getExternalStorageDirectory() + "/almero.db";

	private static final String DATABASE_NAME = "almero.db";
	
	/**
	 * onUpgrade only logs, so raising this number changes no schema.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private DatabaseHelper mDbHelper;
    /**
     * Null until open succeeds and again after close; each data method checks it before touching
     * the database.
     */
    private SQLiteDatabase mDb;

    private final Context mCtx;
    
	/**
	 * Primary key column; it is read back into each bean's id, and updateDataPoint and
	 * insertOrUpdateDataPoint use it to target one row.
	 */
	public static final String KEY_ROWID = "ID";
	
	public static final String IDENTIFIER = "IDENTIFIER";
	
	private static final String HOURLY = "HOURLY";
	
	/**
	 * One row per IDENTIFIER and hourly DATE bucket. COUNT is the number of samples merged into
	 * the HUMIDITY and TEMPERATURE means, and each LOW_ or HIGH_ value carries its sample time in
	 * the matching _DATE column.
	 */
	private static final String CREATE_HOURLY_TABLE = "CREATE TABLE IF NOT EXISTS HOURLY (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 1, IDENTIFIER TEXT NOT NULL, DATE TEXT NOT NULL, COUNT INTEGER NOT NULL DEFAULT 1, "
		+ "HUMIDITY REAL NOT NULL, TEMPERATURE REAL NOT NULL, "
		+ "LOW_HUMIDITY_DATE TEXT NOT NULL, LOW_HUMIDITY REAL NOT NULL, "
		+ "LOW_TEMPERATURE_DATE TEXT NOT NULL, LOW_TEMPERATURE REAL NOT NULL, "
		+ "HIGH_HUMIDITY_DATE TEXT NOT NULL, HIGH_HUMIDITY REAL NOT NULL, "
		+ "HIGH_TEMPERATURE_DATE TEXT NOT NULL, HIGH_TEMPERATURE REAL NOT NULL);";
	
	public static final String COUNT = "COUNT";
	
	public static final String DATE = "DATE";
	
	public static final String HUMIDITY = "HUMIDITY";
	
	public static final String TEMPERATURE = "TEMPERATURE";

	public static final String LOW_HUMIDITY_DATE = "LOW_HUMIDITY_DATE";
	
	public static final String LOW_HUMIDITY = "LOW_HUMIDITY";
	
	public static final String LOW_TEMPERATURE_DATE = "LOW_TEMPERATURE_DATE";
	
	public static final String LOW_TEMPERATURE = "LOW_TEMPERATURE";
	
	public static final String HIGH_HUMIDITY_DATE = "HIGH_HUMIDITY_DATE";
	
	public static final String HIGH_HUMIDITY = "HIGH_HUMIDITY";
	
	public static final String HIGH_TEMPERATURE_DATE = "HIGH_TEMPERATURE_DATE";
	
	

	public static final String HIGH_TEMPERATURE = "HIGH_TEMPERATURE";

	
	private static final String IMPACT = "IMPACT";
	
	/**
	 * I_STATUS defaults to 0, and updateImpact sets it to 1 for one identifier and date.
	 */
	private static final String CREATE_IMPACT_TABLE = "CREATE TABLE IF NOT EXISTS IMPACT (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 1, IDENTIFIER TEXT NOT NULL, I_G REAL NOT NULL, DATE TEXT NOT NULL, I_STATUS INTEGER NOT NULL DEFAULT 0)";
	
	public static final String I_G = "I_G";
	
	public static final String I_STATUS = "I_STATUS";
	
	public static final String ALERTKIND = "ALERTKIND";

	/**
	 * Values stored in the ALERTKIND column; deleteAlert also accepts -1 to mean every kind.
	 */
	public static final int ALERTKIND_HUMI = 0;
	public static final int ALERTKIND_TEMP = 1;
	private static final String ALERT = "ALERT";
	/**
	 * Holds alert dates per identifier and kind; insertAlert does not look for an existing row, so
	 * several rows for the same pair can exist.
	 */
	private static final String CREATE_ALERT_TABLE = "CREATE TABLE IF NOT EXISTS ALERT (ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 1, IDENTIFIER TEXT NOT NULL, DATE TEXT NOT NULL, ALERTKIND INTEGER NOT NULL)";

	/**
	 * Opens or creates the database file and creates the three tables when the file is first
	 * created.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            // The file name depends on AppConfig.RELEASE; the null cursor factory selects the
            // default cursors.
            super(context, AppConfig.RELEASE ? DATABASE_NAME : DATABASE_NAME_TEST, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	Log.i(TAG, "Creating DataBase: " + CREATE_HOURLY_TABLE);
			Log.i(TAG, "Creating DataBase: " + CREATE_IMPACT_TABLE);
			Log.i(TAG, "Creating DataBase: " + CREATE_ALERT_TABLE);
            db.execSQL(CREATE_HOURLY_TABLE);
            db.execSQL(CREATE_IMPACT_TABLE);
            db.execSQL(CREATE_ALERT_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
			// Existing tables are kept as they are, and no migration runs.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
        }
    }
	
	/**
	 * Only stores the context; nothing is opened until open is called.
	 */
	public DatabaseUtil(Context ctx) 
    {
        this.mCtx = ctx;
    }
	
	/**
	 * Creates the helper once and then the writable database. If getWritableDatabase throws, the
	 * exception is printed and mDb stays null, so later calls report failure instead of throwing.
	 * Returns the shared instance field.
	 */
	public DatabaseUtil open() throws SQLException
    {
		if (mDbHelper == null)
		{
			mDbHelper = new DatabaseHelper(mCtx);
		}
		
		if(null == mDb)
		{
			try {
				// The first successful call on a missing file runs onCreate, which creates the
				// tables.
				mDb = mDbHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
        return instance;
    }
	
	/**
	 * Builds a path under the system data directory from the package name and reports whether a
	 * file named DATABASE_NAME exists there, logging the outcome.
	 */
	private boolean dbExist()
	{
		File file = new File(Environment.getDataDirectory()
				.getAbsolutePath()
				+ "/data/"
				+ mCtx.getPackageName()
				+ "/database/" + DATABASE_NAME);
		
		if (file.exists())
		{
			Logger.w("database exists");
			return true;
		}
		
		Logger.w("database not exists");
		return false;
	}
	
	/**
	 * Closes the helper and clears mDb, so a later open reopens the database.
	 */
	public void close()
	{
		if (null != mDbHelper)
		{
			mDbHelper.close();			
		}
		// With mDb cleared, every data method returns its failure value until open runs again.
		mDb = null;
	}
	
	/**
	 * Merges one raw sample into its hourly row inside one transaction. It reads the row for the
	 * identifier and hour, updates it or creates it, then writes it back. Returns false when mDb
	 * is null or when anything in the try throws, including a null dataPoint.
	 */
	public boolean insertOrUpdateDataPoint(LocalDataPoint dataPoint)
	{
		boolean result = true;
		if (null == mDb)
		{
			return false;
		}
		//起始事务
		mDb.beginTransaction();
		try 
		{
			// Reformats the sample's DATE_HOUR_FORMAT date to HOURLY_FORMAT, so all samples from
			// the same hour share one key and land in one row.
			String hourlyDate = CalendarUtil.formatAnother(dataPoint.getDate(), DateFormat.DATE_HOUR_FORMAT, DateFormat.HOURLY_FORMAT);
			
			LocalDataPoint localDataLast = getLocalHourlyDataPoint(dataPoint.getIdentifier(), hourlyDate);
			
			if (null != localDataLast)
			{
				//把数据点平均分配到一个小时
				localDataLast.setHumidity((localDataLast.getHumidity() * localDataLast.getCount() + dataPoint.getHumidity()) / (localDataLast.getCount() + 1));
				localDataLast.setTemperature((localDataLast.getTemperature() * localDataLast.getCount() + dataPoint.getTemperature()) / (localDataLast.getCount() + 1));
				// The count must rise only after both means have used the old value.
				localDataLast.setCount(localDataLast.getCount() + 1);
				
				// Extremes keep the full sample date while the row's DATE keeps the hourly key;
				// the tests are strict, so a tie keeps the earlier time.
				if (dataPoint.getHumidity() < localDataLast.getLowHumidity())
				{
					localDataLast.setLowHumidity(dataPoint.getHumidity());
					localDataLast.setLowHumidityDate(dataPoint.getDate());
				}
				
				if (dataPoint.getHumidity() > localDataLast.getHighHumidity())
				{
					localDataLast.setHighHumidity(dataPoint.getHumidity());
					localDataLast.setHighHumidityDate(dataPoint.getDate());
				}
				
				if (dataPoint.getTemperature() < localDataLast.getLowTemperature())
				{
					localDataLast.setLowTemperature(dataPoint.getTemperature());
					localDataLast.setLowTemperatureDate(dataPoint.getDate());
				}
				
				if (dataPoint.getTemperature() > localDataLast.getHighTemperature())
				{
					localDataLast.setHighTemperature(dataPoint.getTemperature());
					localDataLast.setHighTemperatureDate(dataPoint.getDate());
				}
			}
			else
			{
				// For the first sample of an hour, the mean and all four extremes start at that
				// sample's values.
				localDataLast = new LocalDataPoint();
				
				// -1 marks the row as not yet stored, which selects the insert branch below.
				localDataLast.setId(-1);
				localDataLast.setIdentifier(dataPoint.getIdentifier());
				localDataLast.setDate(hourlyDate);
				localDataLast.setCount(1);
				localDataLast.setHumidity(dataPoint.getHumidity());
				localDataLast.setTemperature(dataPoint.getTemperature());
				localDataLast.setLowHumidity(dataPoint.getHumidity());
				localDataLast.setLowHumidityDate(dataPoint.getDate());
				localDataLast.setHighHumidity(dataPoint.getHumidity());
				localDataLast.setHighHumidityDate(dataPoint.getDate());
				localDataLast.setLowTemperature(dataPoint.getTemperature());
				localDataLast.setLowTemperatureDate(dataPoint.getDate());
				localDataLast.setHighTemperature(dataPoint.getTemperature());
				localDataLast.setHighTemperatureDate(dataPoint.getDate());
			}
			
			ContentValues initialValues = new ContentValues();
			initialValues.put(IDENTIFIER, localDataLast.getIdentifier());
			initialValues.put(DATE, localDataLast.getDate());
			initialValues.put(COUNT, localDataLast.getCount());
			initialValues.put(HUMIDITY, localDataLast.getHumidity());
			initialValues.put(TEMPERATURE, localDataLast.getTemperature());
			initialValues.put(LOW_HUMIDITY, localDataLast.getLowHumidity());
			initialValues.put(LOW_HUMIDITY_DATE, localDataLast.getLowHumidityDate());
			initialValues.put(HIGH_HUMIDITY, localDataLast.getHighHumidity());
			initialValues.put(HIGH_HUMIDITY_DATE, localDataLast.getHighHumidityDate());
			initialValues.put(LOW_TEMPERATURE, localDataLast.getLowTemperature());
			initialValues.put(LOW_TEMPERATURE_DATE, localDataLast.getLowTemperatureDate());
			initialValues.put(HIGH_TEMPERATURE, localDataLast.getHighTemperature());
			initialValues.put(HIGH_TEMPERATURE_DATE, localDataLast.getHighTemperatureDate());
			
			// Rows read from the table carry their ID, so they are updated by primary key.
			if (-1 != localDataLast.getId())
			{
				mDb.update(HOURLY, initialValues, KEY_ROWID + "=?", new String[]{String.valueOf(localDataLast.getId())});
			}
			else
			{
				mDb.insert(HOURLY, null, initialValues);
			}
			
			//设置事务处理成功，不设置会自动回滚不提交
			mDb.setTransactionSuccessful();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			result = false;
		}
		finally 
		{
			// endTransaction commits only when setTransactionSuccessful ran; after an exception
			// the insert or update is rolled back.
			mDb.endTransaction();
		}
		
		return result;
	}
	
	/**
	 * Writes the given point as a new HOURLY row exactly as supplied. It does not merge into an
	 * existing hour or check for another row with the same identifier and date. The point's ID is
	 * not written, so the table assigns one.
	 */
	public boolean insertDataPoint(LocalDataPoint dataPoint)
	{
		if (null != mDb && null != dataPoint)
		{
			mDb.beginTransaction();
			try
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(IDENTIFIER, dataPoint.getIdentifier());
				initialValues.put(DATE, dataPoint.getDate());
				initialValues.put(COUNT, dataPoint.getCount());
				initialValues.put(HUMIDITY, dataPoint.getHumidity());
				initialValues.put(TEMPERATURE, dataPoint.getTemperature());
				initialValues.put(LOW_HUMIDITY, dataPoint.getLowHumidity());
				initialValues.put(LOW_HUMIDITY_DATE, dataPoint.getLowHumidityDate());
				initialValues.put(HIGH_HUMIDITY, dataPoint.getHighHumidity());
				initialValues.put(HIGH_HUMIDITY_DATE, dataPoint.getHighHumidityDate());
				initialValues.put(LOW_TEMPERATURE, dataPoint.getLowTemperature());
				initialValues.put(LOW_TEMPERATURE_DATE, dataPoint.getLowTemperatureDate());
				initialValues.put(HIGH_TEMPERATURE, dataPoint.getHighTemperature());
				initialValues.put(HIGH_TEMPERATURE_DATE, dataPoint.getHighTemperatureDate());
				
				mDb.insert(HOURLY, null, initialValues);
				mDb.setTransactionSuccessful();
				return true;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Overwrites every column of the row whose ID equals dataPoint.getId(). A true result means
	 * only that no exception occurred, even if no row had that ID.
	 */
	public boolean updateDataPoint(LocalDataPoint dataPoint)
	{
		if (null != mDb && null != dataPoint)
		{
			mDb.beginTransaction();
			try
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(IDENTIFIER, dataPoint.getIdentifier());
				initialValues.put(DATE, dataPoint.getDate());
				initialValues.put(COUNT, dataPoint.getCount());
				initialValues.put(HUMIDITY, dataPoint.getHumidity());
				initialValues.put(TEMPERATURE, dataPoint.getTemperature());
				initialValues.put(LOW_HUMIDITY, dataPoint.getLowHumidity());
				initialValues.put(LOW_HUMIDITY_DATE, dataPoint.getLowHumidityDate());
				initialValues.put(HIGH_HUMIDITY, dataPoint.getHighHumidity());
				initialValues.put(HIGH_HUMIDITY_DATE, dataPoint.getHighHumidityDate());
				initialValues.put(LOW_TEMPERATURE, dataPoint.getLowTemperature());
				initialValues.put(LOW_TEMPERATURE_DATE, dataPoint.getLowTemperatureDate());
				initialValues.put(HIGH_TEMPERATURE, dataPoint.getHighTemperature());
				initialValues.put(HIGH_TEMPERATURE_DATE, dataPoint.getHighTemperatureDate());
				
				mDb.update(HOURLY, initialValues, KEY_ROWID + "=?",
						new String[] { String.valueOf(dataPoint.getId()) });
				mDb.setTransactionSuccessful();
				return true;
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Returns the row for one identifier and exact DATE text, or null when mDb is null or nothing
	 * matches. hourlyDate must match the HOURLY_FORMAT text that insertOrUpdateDataPoint stores,
	 * and only the first row is read.
	 */
	public LocalDataPoint getLocalHourlyDataPoint(String identifier, String hourlyDate)
	{
		Cursor cursor = null;
		LocalDataPoint localData = null;
		if (null != mDb)
		{
			StringBuilder whereClause = new StringBuilder();
			whereClause.append(IDENTIFIER).append("=?").append(" AND ");
			whereClause.append(DATE).append("=?");
			
			// Distinct query over all columns; identifier and date are passed as bound arguments
			// rather than spliced into the SQL text.
			cursor = mDb.query(true, HOURLY, null, 
					whereClause.toString(),
					new String[] { identifier, hourlyDate }, null, null, null, null, null);
			
			if (null != cursor)
			{
                try {
                    if (cursor.getCount() != 0)
                    {
                        cursor.moveToFirst();
                        localData = new LocalDataPoint();
                        localData.setId(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
                        localData.setIdentifier(cursor.getString(cursor.getColumnIndex(IDENTIFIER)));
                        localData.setCount(cursor.getInt(cursor.getColumnIndex(COUNT)));
                        localData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                        localData.setHumidity(cursor.getFloat(cursor.getColumnIndex(HUMIDITY)));
                        localData.setTemperature(cursor.getFloat(cursor.getColumnIndex(TEMPERATURE)));
                        localData.setLowHumidity(cursor.getFloat(cursor.getColumnIndex(LOW_HUMIDITY)));
                        localData.setLowHumidityDate(cursor.getString(cursor.getColumnIndex(LOW_HUMIDITY_DATE)));
                        localData.setHighHumidity(cursor.getFloat(cursor.getColumnIndex(HIGH_HUMIDITY)));
                        localData.setHighHumidityDate(cursor.getString(cursor.getColumnIndex(HIGH_HUMIDITY_DATE)));
                        localData.setLowTemperature(cursor.getFloat(cursor.getColumnIndex(LOW_TEMPERATURE)));
                        localData.setLowTemperatureDate(cursor.getString(cursor.getColumnIndex(LOW_TEMPERATURE_DATE)));
                        localData.setHighTemperature(cursor.getFloat(cursor.getColumnIndex(HIGH_TEMPERATURE)));
                        localData.setHighTemperatureDate(cursor.getString(cursor.getColumnIndex(HIGH_TEMPERATURE_DATE)));
                    }
                }
                finally{
                    cursor.close();
                }
			}
		}
		return localData;
	}
	
	/**
	 * Lists the identifier's HOURLY rows with startDate <= DATE < endDate. SQLite compares these
	 * TEXT values character by character, so the range is only chronological when the bounds use
	 * the stored date format. Returns an empty list, never null, when mDb is null or nothing
	 * matches.
	 */
	public List<LocalDataPoint> getLocalDailyMonthlyDataPoint(String identifier, String startDate, String endDate)
	{
		Cursor cursor = null;
		List<LocalDataPoint> list = new ArrayList<LocalDataPoint>();
		if (null != mDb)
		{
			StringBuilder whereClause = new StringBuilder();
			whereClause.append(IDENTIFIER).append("=?").append(" AND ");
			whereClause.append(DATE).append(">=?").append(" AND ");
			whereClause.append(DATE).append("<?");
			
			cursor = mDb.query(true, HOURLY, null, 
					whereClause.toString(),
					new String[] { identifier, startDate, endDate }, null, null, null, null, null);
			
			if (null != cursor)
			{
                try {
                    if (cursor.getCount() != 0)
                    {
                        // A fresh cursor sits before the first row, so moveToNext visits every
                        // row, the first one included.
                        while (cursor.moveToNext())
                        {
                            LocalDataPoint localData = new LocalDataPoint();
                            localData.setId(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
                            localData.setIdentifier(cursor.getString(cursor.getColumnIndex(IDENTIFIER)));
                            localData.setCount(cursor.getInt(cursor.getColumnIndex(COUNT)));
                            localData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            localData.setHumidity(cursor.getFloat(cursor.getColumnIndex(HUMIDITY)));
                            localData.setTemperature(cursor.getFloat(cursor.getColumnIndex(TEMPERATURE)));
                            localData.setLowHumidity(cursor.getFloat(cursor.getColumnIndex(LOW_HUMIDITY)));
                            localData.setLowHumidityDate(cursor.getString(cursor.getColumnIndex(LOW_HUMIDITY_DATE)));
                            localData.setHighHumidity(cursor.getFloat(cursor.getColumnIndex(HIGH_HUMIDITY)));
                            localData.setHighHumidityDate(cursor.getString(cursor.getColumnIndex(HIGH_HUMIDITY_DATE)));
                            localData.setLowTemperature(cursor.getFloat(cursor.getColumnIndex(LOW_TEMPERATURE)));
                            localData.setLowTemperatureDate(cursor.getString(cursor.getColumnIndex(LOW_TEMPERATURE_DATE)));
                            localData.setHighTemperature(cursor.getFloat(cursor.getColumnIndex(HIGH_TEMPERATURE)));
                            localData.setHighTemperatureDate(cursor.getString(cursor.getColumnIndex(HIGH_TEMPERATURE_DATE)));
                            list.add(localData);
                        }
                    }
                }
                finally{
                    cursor.close();
                }
			}
		}
		return list;
	}
	
	/**
	 * Summarises a range into one point: the means are plain averages of the hourly means, and the
	 * extremes are the lowest and highest hourly extremes with their times. Returns null when mDb
	 * is null or the range has no rows.
	 */
	public LocalDataPoint getLocalDailyMonthlyData(String identifier, String startDate, String endDate)
	{
		LocalDataPoint localData = null;
		if (null != mDb)
		{
			localData = new LocalDataPoint();
			List<LocalDataPoint> list = getLocalDailyMonthlyDataPoint(identifier, startDate, endDate);
			
			if (null != list && 0 != list.size())
			{
				// The first returned row's date stands for the whole range; the query has no ORDER
				// BY.
				localData.setDate(list.get(0).getDate());
				
				float totalHumidity = 0.0f;
				float totalTemperature = 0.0f;
				
				float minHumidity = 0.0f;
				float minTemperature = 0.0f;
				float maxHumidity = 0.0f;
				float maxTemperature = 0.0f;
				for (LocalDataPoint localDataPoint : list)
				{
					totalHumidity += localDataPoint.getHumidity();
					totalTemperature += localDataPoint.getTemperature();
					
					// Each minimum and maximum starts at 0.0, and the first row always seeds
					// it.
					if (list.get(0) == localDataPoint || minHumidity > localDataPoint.getLowHumidity())
					{
						minHumidity = localDataPoint.getLowHumidity();
						localData.setLowHumidity(minHumidity);
						localData.setLowHumidityDate(localDataPoint.getLowHumidityDate());
					}
					
					if (list.get(0) == localDataPoint || minTemperature > localDataPoint.getLowTemperature())
					{
						minTemperature = localDataPoint.getLowTemperature();
						localData.setLowTemperature(minTemperature);
						localData.setLowTemperatureDate(localDataPoint.getLowTemperatureDate());
					}
					
					if (list.get(0) == localDataPoint || maxHumidity < localDataPoint.getHighHumidity())
					{
						maxHumidity = localDataPoint.getHighHumidity();
						localData.setHighHumidity(maxHumidity);
						localData.setHighHumidityDate(localDataPoint.getHighHumidityDate());
					}
					
					if (list.get(0) == localDataPoint || maxTemperature < localDataPoint.getHighTemperature())
					{
						maxTemperature = localDataPoint.getHighTemperature();
						localData.setHighTemperature(maxTemperature);
						localData.setHighTemperatureDate(localDataPoint.getHighTemperatureDate());
					}
				}
				
				// Each hour counts equally regardless of COUNT: hours with humidity 40 from 10
				// samples and 60 from 1 sample average to 50.
				localData.setHumidity(totalHumidity / list.size());
				localData.setTemperature(totalTemperature / list.size());
			}
			else
			{
				localData = null;
			}
		}
		return localData;
	}
	
	/**
	 * Removes only the identifier's HOURLY rows; IMPACT and ALERT rows remain, while clearData
	 * empties all three.
	 */
	public boolean delete(String identifier)
	{
		//清空历史数据
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				mDb.delete(HOURLY, IDENTIFIER + "=?", new String[] { identifier });
				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Returns every IMPACT row of the identifier. The list is empty when there are none or mDb is
	 * null, and it is null if reading a row throws.
	 */
	public List<ImpactData> getImpact(String identifier)
	{
		Cursor cursor = null;
		List<ImpactData> list = new ArrayList<ImpactData>();
		if (null != mDb)
		{
			cursor = mDb.query(true, IMPACT, null, 
					IDENTIFIER + "=?", new String[] {identifier}, null, null, null, null, null);
			
			if (null != cursor)
			{
                try{
                    if (cursor.getCount() != 0)
                    {
                        while (cursor.moveToNext()) {
                            ImpactData impactData = new ImpactData();
                            impactData.setId(cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
                            impactData.setIdentifier(cursor.getString(cursor.getColumnIndex(IDENTIFIER)));
                            impactData.setG(cursor.getFloat(cursor.getColumnIndex(I_G)));
                            impactData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
                            impactData.setStatus(cursor.getInt(cursor.getColumnIndex(I_STATUS)));
                            list.add(impactData);
                        }
                    }
                }catch (Exception e){
                    // A partly read list is discarded, so callers get null rather than a truncated
                    // result.
                    list = null;
                }
                finally {
                    cursor.close();
                }
			}
		}
		return list;
	}
	
	/**
	 * Upserts by identifier and date: an existing row with that pair is overwritten, otherwise a
	 * new one is inserted, and the lookup and the write share one transaction. A null impactData
	 * throws inside the try and gives false.
	 */
	public boolean insertImpact(ImpactData impactData)
	{
		if (null != mDb)
		{
			Cursor cursor = null;
			
			mDb.beginTransaction();
			
			try 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(IDENTIFIER, impactData.getIdentifier());
				initialValues.put(I_G, impactData.getG());
				initialValues.put(DATE, impactData.getDate());
				initialValues.put(I_STATUS, impactData.getStatus());
	
				String whereClause = IDENTIFIER + "=? AND " + DATE + "=?";
				cursor = mDb.query(true, IMPACT, null, 
						whereClause, 
						new String[] {impactData.getIdentifier(), impactData.getDate()}, null, null, null, null, null);

				// The update reuses the lookup's where clause, so every row with that identifier
				// and date is rewritten.
				if (null != cursor && 0 != cursor.getCount())
					mDb.update(IMPACT, initialValues, whereClause, 
							new String[] {impactData.getIdentifier(), impactData.getDate()});
				else
					mDb.insert(IMPACT, null, initialValues);
				
				mDb.setTransactionSuccessful();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			finally 
			{
				mDb.endTransaction();
				// The cursor is closed after the transaction ends, on success and on failure
				// alike.
				if (null != cursor)
					cursor.close();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Removes only the identifier's IMPACT rows.
	 */
	public boolean deleteG(String identifier)
	{
		//清空历史数据
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				mDb.delete(IMPACT, IDENTIFIER + "=?", new String[] { identifier });
				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * All three deletes share one transaction, so an exception in any of them leaves every table
	 * unchanged.
	 */
	public boolean clearData(String identifier)
	{
		//清空历史数据
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				mDb.delete(HOURLY, IDENTIFIER + "=?", new String[] { identifier });
				mDb.delete(IMPACT, IDENTIFIER + "=?", new String[] { identifier });
				mDb.delete(ALERT, IDENTIFIER + "=?", new String[] { identifier });
				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Returns the identifier's IMPACT row with the greatest DATE text, limited to one row; the row
	 * ID is not copied into the result. Returns null when mDb is null, nothing matches or the read
	 * throws.
	 */
	public ImpactData getImpactData(String identifier)
	{
		if (null != mDb)
		{
			Cursor cursor = null;
			mDb.beginTransaction();
			try 
			{
				cursor = mDb.query(true, IMPACT, null, 
						IDENTIFIER + "=?", new String[] {identifier}, null, null, "DATE DESC", "1", null);
				
				if (null != cursor && 0 != cursor.getCount())
				{
					cursor.moveToFirst();
					ImpactData impactData = new ImpactData();
					impactData.setIdentifier(cursor.getString(cursor.getColumnIndex(IDENTIFIER)));
					impactData.setDate(cursor.getString(cursor.getColumnIndex(DATE)));
					impactData.setG(cursor.getFloat(cursor.getColumnIndex(I_G)));
					impactData.setStatus(cursor.getInt(cursor.getColumnIndex(I_STATUS)));
					// The transaction is marked successful only when a row was read; otherwise it
					// ends without a commit, and since only a query ran there is nothing to undo.
					mDb.setTransactionSuccessful();
					return impactData;
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally 
			{
				mDb.endTransaction();
				if (null != cursor)
					cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * Sets I_STATUS to 1 on the rows matching identifier and date. The update count is not
	 * checked, so true is returned even when nothing matched.
	 */
	public boolean updateImpact(String identifier, String date)
	{
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(DatabaseUtil.I_STATUS, 1);
				
				mDb.update(DatabaseUtil.IMPACT, initialValues, 
						DatabaseUtil.IDENTIFIER + "=? AND " + DatabaseUtil.DATE + "=?", new String[] {identifier, date});
				
				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
				
			}
		}
		return false;
	}
	
	/**
	 * Returns the DATE of an alert for the identifier and kind. The result is an empty string when
	 * mDb is null, and null when no row exists or the query throws. With several matching rows,
	 * the first one the cursor yields is used, because the query has no ORDER BY.
	 */
	public String queryAlertDate(String identifier, int alertKind)
	{
		//查询报警日期
		String alertDate = null;
		
		if (null == mDb) 
		{
			alertDate = "";
		}
		else
		{
			mDb.beginTransaction();
			Cursor cursor = null;
			try 
			{
				cursor = mDb.query(true, ALERT, null, 
						IDENTIFIER + "=? AND " + ALERTKIND + "=?", new String[] {identifier, String.valueOf(alertKind)}, null, null, null, null, null);

				if (null != cursor && 0 != cursor.getCount()) 
				{
					cursor.moveToFirst();
					alertDate = cursor.getString(cursor.getColumnIndex(DatabaseUtil.DATE));
					
					mDb.setTransactionSuccessful();
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				alertDate = null;
			}
			finally 
			{
				mDb.endTransaction();
				if (null != cursor)
					cursor.close();
			}
		}
		return alertDate;
	}
	

	/**
	 * Adds a new ALERT row on each call; returns false only when mDb is null or the insert throws.
	 */
	public boolean insertAlert(String identifier, String date, int alertKind)
	{
		if (null != mDb)
		{
			mDb.beginTransaction();
			
			try 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(DatabaseUtil.DATE, date);
				initialValues.put(DatabaseUtil.IDENTIFIER, identifier);
				initialValues.put(DatabaseUtil.ALERTKIND, alertKind);
				
				mDb.insert(DatabaseUtil.ALERT, null, initialValues);
				
				mDb.setTransactionSuccessful();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
			finally 
			{
				mDb.endTransaction();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces DATE on every ALERT row for the identifier and kind. With no such row nothing
	 * changes and true is still returned.
	 */
	public boolean updateAlert(String identifier, String date, int alertKind)
	{
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				ContentValues initialValues = new ContentValues();
				initialValues.put(DATE, date);
				mDb.update(DatabaseUtil.ALERT, initialValues, 
						IDENTIFIER + "=? AND " + ALERTKIND + "=?", new String[] {identifier, String.valueOf(alertKind)});
				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
				
			}
		}
		return false;
	}
	
	/**
	 * A null or empty identifier clears the whole ALERT table whatever alertKind is. Otherwise
	 * alertKind -1 removes every kind for the identifier, and any other value removes that kind
	 * only.
	 */
	public boolean deleteAlert(String identifier, int alertKind)
	{
		if (null != mDb)
		{
			mDb.beginTransaction();
			try 
			{
				if (!TextUtils.isEmpty(identifier))
				{
					if (-1 == alertKind)
						mDb.delete(ALERT, IDENTIFIER + "=?", new String[] { identifier });
					else
						mDb.delete(ALERT, IDENTIFIER + "=? AND " + ALERTKIND + "=?", new String[] {identifier, String.valueOf(alertKind)});
				}
				else
				{
					mDb.delete(ALERT, null, null);
				}

				//设置事务处理成功，不设置会自动回滚不提交
				mDb.setTransactionSuccessful();
				return true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				return false;
			} 
			finally 
			{
				mDb.endTransaction();
			}
		}
		return false;
	}
	
	/**
	 * Aggregates the hourly rows between the start date (converted to UTC) and the end date
	 * (current UTC time when empty).
	 */
	public LocalDataPoint getLocalHourlyAverageDataPoint(String identifier, String startDate, String endDate)
	{
		Cursor cursor = null;
		LocalDataPoint dataPoint = null;
		if (null == mDb)
		{
			dataPoint = null;
		}
		else
		{
			StringBuilder whereClause = new StringBuilder();
			whereClause.append(IDENTIFIER).append("=?").append(" AND ");
			// BETWEEN is inclusive at both ends and compares the DATE text lexically.
			whereClause.append(DATE).append(" BETWEEN ? AND ?");
			
			// A null or empty startDate skips the query and returns null. Only startDate is
			// converted to UTC; a supplied endDate is used as given.
			if(startDate != null && !startDate.equals("")) {
				startDate = CalendarUtil.getStringByFormat(
						CalendarUtil.dateToUTC(
								CalendarUtil.strToDate(startDate, DateFormat.DATE_HOUR_FORMAT)), DateFormat.DATE_HOUR_FORMAT);
				
				// The default end is the current moment in UTC, in the same format as the
				// converted startDate.
				if(endDate == null || endDate.equals(""))
					endDate = CalendarUtil.getStringByFormat(CalendarUtil.dateToUTC(Calendar.getInstance().getTime()), DateFormat.DATE_HOUR_FORMAT);
				
				cursor = mDb.query(true, HOURLY, null, 
						whereClause.toString(),
						new String[] { identifier, startDate, endDate}, null, null, null, null, null);
				
				if (null != cursor && 0 != cursor.getCount()) {

                    try{
                        cursor.moveToFirst();
                        String tempLowDate = "";
                        String tempHighDate = "";
                        String tempHighHTMDate = "";
                        String tempLowHTMDate = "";
                        float humidityLow = 0;
                        float tempHighHTM = 0;
                        float tempLowHTM = 0;
                        float humityHigh = 0;
                        float tempHTM = 0;
                        float humity = 0;
                        int humidityNum = 0;
                        int tempHTMNum = 0;
                        int num = 0;
                        // moveToFirst has already run, so the loop reads the first row before
                        // advancing.
                        while (!cursor.isAfterLast()) {
                            // The three counters always rise together, so each mean divides by the
                            // number of rows read.
                            humidityNum++;
                            tempHTMNum++;
                            num++;
                            tempHTM += cursor.getFloat(cursor.getColumnIndex(TEMPERATURE));
                            humity += cursor.getFloat(cursor.getColumnIndex(HUMIDITY));
                            // The humidity maximum starts at 0 and only rises, while the other
                            // extremes below are seeded from the first row.
                            if (humityHigh < cursor.getFloat(cursor.getColumnIndex(HIGH_HUMIDITY))) {
                                humityHigh = cursor.getFloat(cursor.getColumnIndex(HIGH_HUMIDITY));
                                tempHighDate = cursor.getString(cursor.getColumnIndex(HIGH_HUMIDITY_DATE));
                            }
                            // the first row seeds the minimums
                            if (num == 1 || humidityLow > cursor.getFloat(cursor.getColumnIndex(LOW_HUMIDITY))) {
                                humidityLow = cursor.getFloat(cursor.getColumnIndex(LOW_HUMIDITY));
                                tempLowDate = cursor.getString(cursor.getColumnIndex(LOW_HUMIDITY_DATE));
                            }
                            if (num == 1 || tempHighHTM < cursor.getFloat(cursor.getColumnIndex(HIGH_TEMPERATURE))) {
                                tempHighHTM = cursor.getFloat(cursor.getColumnIndex(HIGH_TEMPERATURE));
                                tempHighHTMDate = cursor.getString(cursor.getColumnIndex(HIGH_TEMPERATURE_DATE));
                            }
                            // Each test is strict, so on a tie the earlier row keeps both its
                            // value and its time.
                            if (num == 1 || tempLowHTM > cursor.getFloat(cursor.getColumnIndex(LOW_TEMPERATURE))) {
                                tempLowHTM = cursor.getFloat(cursor.getColumnIndex(LOW_TEMPERATURE));
                                tempLowHTMDate = cursor.getString(cursor.getColumnIndex(LOW_TEMPERATURE_DATE));
                            }

                            cursor.moveToNext();
                        }
                        // DATE is set to the current time rather than taken from the rows, and
                        // COUNT is the number of hourly rows, not of raw samples.
                        dataPoint = new LocalDataPoint();
                        dataPoint.setIdentifier(identifier);
                        dataPoint.setCount(num);
                        dataPoint.setDate(CalendarUtil.getStringByFormat(CalendarUtil.getCurrentDate(), DateFormat.DATE_HOUR_FORMAT));
                        dataPoint.setHumidity(humity / humidityNum);
                        dataPoint.setTemperature(tempHTM / tempHTMNum);
                        dataPoint.setLowHumidity(humidityLow);
                        dataPoint.setLowHumidityDate(tempLowDate);
                        dataPoint.setHighHumidity(humityHigh);
                        dataPoint.setHighHumidityDate(tempHighDate);
                        dataPoint.setLowTemperature(tempLowHTM);
                        dataPoint.setLowTemperatureDate(tempLowHTMDate);
                        dataPoint.setHighTemperature(tempHighHTM);
                        dataPoint.setHighTemperatureDate(tempHighHTMDate);
                    }
                    finally {
                        cursor.close();
                    }
				}
				else
				{
					if (null != cursor)
						cursor.close();
					dataPoint = null;
				}
				
			}
			else dataPoint = null;
		}
		return dataPoint;
	}
	
	
}
