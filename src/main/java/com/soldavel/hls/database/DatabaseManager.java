/*
 * Keeps one SQLiteDatabase, opened by DatabaseInit, and maps the model objects to its tables.
 * DeviceInfoTable, GateWayInfoTable, AreaInfoTable and SceneInfoTable hold the entities, while
 * five link tables tie device indexes to gateways, areas, scenes, groups and knob channels. Every
 * device query goes through devices(), which joins in the gateway's MAC, password and SSID and
 * returns new Device objects. The public methods are synchronized on the one instance, so calls
 * from different threads run one at a time. DatabaseInit must run before any other call, since all
 * of them use db.
 */
package com.soldavel.hls.database;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's SQLite store (iLightsIn.db): devices, gateways, areas, scenes and the links between them. */
public class DatabaseManager
{
	private static DatabaseManager instance = null;
	public DBHelper mDBHelper = null;
	/**
	 * Stays null until DatabaseInit runs.
	 */
	private SQLiteDatabase db;

	/** Creates the schema; a fresh database holds the area "All devices" (index 1) and the scenes "All On", "All Off". */
	public static class DBHelper extends SQLiteOpenHelper
	{
		DBHelper(Context context) {
			// Version 1; onCreate runs only when the database file does not exist yet.
			super(context, "iLightsIn.db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE DeviceInfoTable (DeviceIndex INTEGER PRIMARY KEY AUTOINCREMENT, DeviceName TEXT, DeviceType INTEGER,"
					+ " SubDeviceType INTEGER, DeviceAddress INTEGER, ChannelMark INTEGER, CurrentParams BLOB, MacAddress BLOB)");
			db.execSQL("CREATE TABLE GateWayInfoTable (GateWayInfoIndex INTEGER PRIMARY KEY AUTOINCREMENT, GateWayId INTEGER,"
					+ " MacAddress BLOB, SSID BLOB, PassWord BLOB, IP BLOB)");
			// DeviceIndex alone is the key, so a device links to at most one gateway, and the
			// joins in devices() never repeat a device.
			db.execSQL("CREATE TABLE GateWayDeviceTable (DeviceIndex INTEGER PRIMARY KEY, GateWayInfoIndex INTEGER)");
			db.execSQL("CREATE TABLE AreaInfoTable (AreaIndex INTEGER PRIMARY KEY AUTOINCREMENT, AreaName TEXT, PictureName TEXT)");
			db.execSQL("CREATE TABLE AreaDeviceTable (AreaIndex INTEGER, DeviceIndex INTEGER, PRIMARY KEY (AreaIndex, DeviceIndex))");
			db.execSQL("CREATE TABLE SceneInfoTable (SceneInfoIndex INTEGER PRIMARY KEY AUTOINCREMENT, SceneName TEXT, PictureName TEXT)");
			db.execSQL("CREATE TABLE SceneDeviceTable (SceneInfoIndex INTEGER, DeviceIndex INTEGER, SceneParams BLOB, ScenePos BLOB,"
					+ " PRIMARY KEY (SceneInfoIndex, DeviceIndex))");
			db.execSQL("CREATE TABLE GroupDeviceTable (GroupDeviceIndex INTEGER, DeviceIndex INTEGER, PRIMARY KEY (GroupDeviceIndex, DeviceIndex))");
			db.execSQL("CREATE TABLE KnobDeviceTable (KnobDeviceIndex INTEGER, Channel INTEGER, DeviceIndex INTEGER,"
					+ " PRIMARY KEY (KnobDeviceIndex, Channel, DeviceIndex))");
			// The area gets a fixed index of 1. The two scenes take indexes 1 and 2 from
			// AUTOINCREMENT on the empty table.
			db.execSQL("INSERT INTO AreaInfoTable (AreaIndex, AreaName) VALUES (1, 'All devices')");
			db.execSQL("INSERT INTO SceneInfoTable (SceneName) VALUES ('All On')");
			db.execSQL("INSERT INTO SceneInfoTable (SceneName) VALUES ('All Off')");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static synchronized DatabaseManager getInstance()
	{
		if (instance == null)
			instance = new DatabaseManager();
		return instance;
	}

	/** Opens the database; closes an open one first (the file may have been replaced). */
	public synchronized void DatabaseInit(Context context)
	{
		if (mDBHelper != null)
			mDBHelper.close();
		// The application context keeps the helper from holding on to an activity.
		mDBHelper = new DBHelper(context.getApplicationContext());
		db = mDBHelper.getWritableDatabase();
	}

	// ---- helpers

	private static String[] args(int... v)
	{
		// Shorts widen to int with their sign, so an address stored as -32767 (0x8001) is looked
		// up as "-32767", matching how ContentValues stored it.
		String[] s = new String[v.length];
		for (int i = 0; i < v.length; i++)
			s[i] = String.valueOf(v[i]);
		return s;
	}

	/** Copy into a byte[5], zero padded. */
	private static byte[] pad(byte[] b)
	{
		// For example, null gives five zeros, three bytes are followed by two zeros, and seven
		// bytes are cut to the first five.
		byte[] r = new byte[5];
		if (b != null)
			System.arraycopy(b, 0, r, 0, Math.min(5, b.length));
		return r;
	}

	private static byte[] packInts(int[] v)
	{
		if (v == null)
			return null;
		// Each int takes four big-endian bytes; for example, {1, 2} gives 00 00 00 01 00 00 00 02.
		// A null array stays null, so the column is stored as NULL.
		ByteBuffer buf = ByteBuffer.allocate(v.length * 4);
		for (int i : v)
			buf.putInt(i);
		return buf.array();
	}

	/** Unpacks at least 4 ints. */
	private static int[] unpackInts(byte[] b)
	{
		// Leftover bytes beyond a multiple of 4 are ignored and missing slots stay 0. For example,
		// null gives {0,0,0,0}, and 8 bytes give two ints followed by two zeros.
		int n = b == null ? 0 : b.length / 4;
		int[] r = new int[Math.max(4, n)];
		if (n > 0)
			ByteBuffer.wrap(b).asIntBuffer().get(r, 0, n);
		return r;
	}

	private boolean exists(String sql, String[] a)
	{
		Cursor c = db.rawQuery(sql, a);
		// True when the query returns at least one row.
		boolean ret = c.moveToFirst();
		c.close();
		return ret;
	}

	/**
	 * The LEFT JOINs keep devices that have no gateway link; for those, the three gateway columns
	 * read as null.
	 */
	private static final String DEVICE_SELECT = "SELECT d.DeviceIndex, d.DeviceName, d.DeviceType, d.SubDeviceType, d.DeviceAddress,"
			+ " d.ChannelMark, d.CurrentParams, d.MacAddress, g.MacAddress, g.PassWord, g.SSID FROM DeviceInfoTable d"
			+ " LEFT JOIN GateWayDeviceTable l ON l.DeviceIndex = d.DeviceIndex"
			+ " LEFT JOIN GateWayInfoTable g ON g.GateWayInfoIndex = l.GateWayInfoIndex ";

	/** Fresh list of devices (gateway data joined in), in index order. */
	private DeviceList devices(String where, String[] a)
	{
		DeviceList list = new DeviceList();
		// where is appended after the trailing space, so it must be empty or start with WHERE.
		Cursor c = db.rawQuery(DEVICE_SELECT + where + " ORDER BY d.DeviceIndex", a);
		while (c.moveToNext()) {
			Device d = new Device();
			d.setDeviceIndex(c.getShort(0));
			d.setDeviceName(c.getString(1));
			d.setDeviceType(c.getShort(2));
			d.setSubDeviceType(c.getShort(3));
			d.setDeviceAddress(c.getShort(4));
			d.setChannelMark(c.getShort(5));
			// CurrentParams always comes back as 5 bytes and MacAddress as at least 4 ints,
			// whatever is stored.
			d.setCurrentParams(pad(c.getBlob(6)));
			d.setMacAddress(unpackInts(c.getBlob(7)));
			d.setGatewayMacAddr(c.getBlob(8));
			d.setGatewayPassword(c.getBlob(9));
			d.setGatewaySSID(c.getBlob(10));
			list.pushDevice(d);
		}
		c.close();
		return list;
	}

	private static ContentValues deviceValues(Device d)
	{
		ContentValues v = new ContentValues();
		v.put("DeviceName", d.getDeviceName());
		v.put("DeviceType", d.getDeviceType());
		v.put("SubDeviceType", d.getSubDeviceType());
		v.put("DeviceAddress", d.getDeviceAddress());
		v.put("ChannelMark", d.getChannelMark());
		v.put("CurrentParams", d.getCurrentParams());
		v.put("MacAddress", packInts(d.getMacAddress()));
		return v;
	}

	private void link(String table, String c1, int v1, String c2, int v2)
	{
		ContentValues v = new ContentValues();
		v.put(c1, v1);
		v.put(c2, v2);
		// An existing pair is left as it is, so linking twice stores one row.
		db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	// ---- devices

	public synchronized boolean addDevice(Device d, Area area)
	{
		// Device addresses are kept unique, since this lookup runs before every insert.
		if (exists("SELECT 1 FROM DeviceInfoTable WHERE DeviceAddress = ?", args(d.getDeviceAddress())))
			return false; // an address already used
		long id = db.insert("DeviceInfoTable", null, deviceValues(d));
		if (id < 0)
			return false;
		// The new row id is cast to short and written back into the caller's Device.
		d.setDeviceIndex((short) id);
		// The area link comes after the insert, because it needs the new index.
		if (area != null)
			addAreaDeviceTable(d, area);
		return true;
	}

	public synchronized boolean updateDevice(Device d)
	{
		// True only when a row with this index exists.
		return db.update("DeviceInfoTable", deviceValues(d), "DeviceIndex = ?", args(d.getDeviceIndex())) > 0;
	}

	/** Deletes the device and every link it is part of. */
	public synchronized boolean deleteDevice(Device d)
	{
		String[] a = args(d.getDeviceIndex());
		// Used for the OR conditions, so rows where the device is the group or knob and rows where
		// it is a member are both removed.
		String[] a2 = args(d.getDeviceIndex(), d.getDeviceIndex());
		// The result reflects only the main row; the link deletes run in any case.
		boolean ret = db.delete("DeviceInfoTable", "DeviceIndex = ?", a) > 0;
		db.delete("GateWayDeviceTable", "DeviceIndex = ?", a);
		db.delete("AreaDeviceTable", "DeviceIndex = ?", a);
		db.delete("SceneDeviceTable", "DeviceIndex = ?", a);
		db.delete("GroupDeviceTable", "GroupDeviceIndex = ? OR DeviceIndex = ?", a2);
		db.delete("KnobDeviceTable", "KnobDeviceIndex = ? OR DeviceIndex = ?", a2);
		return ret;
	}

	public synchronized DeviceList getDeviceList()
	{
		// Returns the same rows as getAllDeviceList.
		return devices("", null);
	}

	public synchronized DeviceList getAllDeviceList()
	{
		return devices("", null);
	}

	public synchronized DeviceList getDeviceListOfArea(Area a)
	{
		return devices("WHERE d.DeviceIndex IN (SELECT DeviceIndex FROM AreaDeviceTable WHERE AreaIndex = ?)", args(a.getAreaIndex()));
	}

	public synchronized DeviceList getDeviceListofScene(Scene s)
	{
		return devices("WHERE d.DeviceIndex IN (SELECT DeviceIndex FROM SceneDeviceTable WHERE SceneInfoIndex = ?)", args(s.getSceneInfoIndex()));
	}

	/** Groups only. */
	public synchronized DeviceList getDeviceListOfToGroup()
	{
		// Group types are base types plus 96, for example 97 for a group of type 1 devices.
		return devices("WHERE d.DeviceType > 96", null);
	}

	/** Devices that are not groups, for the export to the gateway. */
	public synchronized DeviceList getDeviceListofexceptGroup_output()
	{
		// Returns the same query as getDeviceListofexceptGroup_outputDevList.
		return devices("WHERE d.DeviceType <= 96", null);
	}

	/** Devices that are not groups, for the device list screen. */
	public synchronized DeviceList getDeviceListofexceptGroup_outputDevList()
	{
		return devices("WHERE d.DeviceType <= 96", null);
	}

	public synchronized Device getDeviceInforIndex(short index)
	{
		ArrayList<Device> list = devices("WHERE d.DeviceIndex = ?", args(index)).getmDeviceList();
		// Null when no device has that index.
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized String getDevNameForAddress(short addr)
	{
		// When several devices share an address, the one with the lowest index wins; null when
		// none has it.
		Cursor c = db.rawQuery("SELECT DeviceName FROM DeviceInfoTable WHERE DeviceAddress = ? ORDER BY DeviceIndex", args(addr));
		String name = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return name;
	}

	public synchronized ArrayList<Short> SelectDeviceAddress()
	{
		ArrayList<Short> list = new ArrayList<Short>();
		Cursor c = db.rawQuery("SELECT DeviceAddress FROM DeviceInfoTable", null);
		while (c.moveToNext())
			list.add(c.getShort(0));
		c.close();
		return list;
	}

	/** Highest DeviceIndex, i.e. the device added last. */
	public synchronized short SelectLimitDeviceIndex()
	{
		Cursor c = db.rawQuery("SELECT MAX(DeviceIndex) FROM DeviceInfoTable", null);
		// MAX always returns one row; on an empty table its value is NULL.
		short ret = c.moveToFirst() ? c.getShort(0) : 0;
		c.close();
		return ret;
	}

	public synchronized void AddGateWayDevice(short deviceIndex, short gatewayInfoIndex)
	{
		ContentValues v = new ContentValues();
		v.put("DeviceIndex", deviceIndex);
		v.put("GateWayInfoIndex", gatewayInfoIndex);
		// REPLACE moves the device to the new gateway, since DeviceIndex is the table's key.
		db.insertWithOnConflict("GateWayDeviceTable", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The stored CurrentParams of the device, byte[5]. */
	public synchronized byte[] getlightingofDevice(Device d)
	{
		Cursor c = db.rawQuery("SELECT CurrentParams FROM DeviceInfoTable WHERE DeviceIndex = ?", args(d.getDeviceIndex()));
		// A device with no row gives five zero bytes.
		byte[] ret = pad(c.moveToFirst() ? c.getBlob(0) : null);
		c.close();
		return ret;
	}

	// ---- groups (a group is a Device with type > 96)

	/** Index of the group; an unsaved copy (index 0) is found by address and type. */
	private int groupIndex(Device group)
	{
		// Index 0 marks a group not yet stored. Its index is then looked up by address and type,
		// giving 0 when no row matches.
		if (group.getDeviceIndex() != 0)
			return group.getDeviceIndex();
		Cursor c = db.rawQuery("SELECT DeviceIndex FROM DeviceInfoTable WHERE DeviceAddress = ? AND DeviceType = ?",
				args(group.getDeviceAddress(), group.getDeviceType()));
		int ret = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return ret;
	}

	public synchronized DeviceList getDeviceOfGroup(Device group)
	{
		return devices("WHERE d.DeviceIndex IN (SELECT DeviceIndex FROM GroupDeviceTable WHERE GroupDeviceIndex = ?)", args(groupIndex(group)));
	}

	/** Devices that can join the group: its base type, same gateway. */
	public synchronized DeviceList getAllDeviceofAsGroup(Device group)
	{
		DeviceList list = new DeviceList();
		// For example, group type 99 selects type 3 devices. Arrays.equals is true for two nulls,
		// so devices without a gateway match a group without one.
		for (Device d : devices("WHERE d.DeviceType = ?", args(group.getDeviceType() - 96)).getmDeviceList())
			if (Arrays.equals(d.getGatewayMacAddr(), group.getGatewayMacAddr()))
				list.pushDevice(d);
		return list;
	}

	public synchronized boolean IFExit(Device group, Device d)
	{
		// True when the device already belongs to the group.
		return exists("SELECT 1 FROM GroupDeviceTable WHERE GroupDeviceIndex = ? AND DeviceIndex = ?", args(groupIndex(group), d.getDeviceIndex()));
	}

	public synchronized void AddGroupDeviceData_AddGroup(Device group, Device d)
	{
		link("GroupDeviceTable", "GroupDeviceIndex", groupIndex(group), "DeviceIndex", d.getDeviceIndex());
	}

	/** remove == true deletes the membership, false adds it. */
	public synchronized void AddGroupDeviceData_EditGroup(Device group, Device d, boolean remove)
	{
		if (remove)
			db.delete("GroupDeviceTable", "GroupDeviceIndex = ? AND DeviceIndex = ?", args(groupIndex(group), d.getDeviceIndex()));
		else
			link("GroupDeviceTable", "GroupDeviceIndex", groupIndex(group), "DeviceIndex", d.getDeviceIndex());
	}

	public synchronized void DelGroupOfmDevice(Device d)
	{
		// Removes the device from every group it belongs to.
		db.delete("GroupDeviceTable", "DeviceIndex = ?", args(d.getDeviceIndex()));
	}

	// ---- areas

	private static ContentValues areaValues(Area a)
	{
		ContentValues v = new ContentValues();
		v.put("AreaName", a.getAreaName());
		v.put("PictureName", a.getPictureName());
		return v;
	}

	public synchronized boolean addArea(Area a)
	{
		long id = db.insert("AreaInfoTable", null, areaValues(a));
		if (id < 0)
			return false;
		a.setAreaIndex((short) id);
		return true;
	}

	/** Adds the area as AreaIndex 1 (the "All devices" area). */
	public synchronized boolean addAreaToOne(Area a)
	{
		// REPLACE on key 1 overwrites any existing area 1, such as the default "All devices" row.
		ContentValues v = areaValues(a);
		v.put("AreaIndex", 1);
		if (db.insertWithOnConflict("AreaInfoTable", null, v, SQLiteDatabase.CONFLICT_REPLACE) < 0)
			return false;
		a.setAreaIndex((short) 1);
		return true;
	}

	public synchronized boolean updateArea(Area a)
	{
		return db.update("AreaInfoTable", areaValues(a), "AreaIndex = ?", args(a.getAreaIndex())) > 0;
	}

	public synchronized boolean deleteArea(Area a)
	{
		// The links go first, then the area row; the result reflects only the row.
		db.delete("AreaDeviceTable", "AreaIndex = ?", args(a.getAreaIndex()));
		return db.delete("AreaInfoTable", "AreaIndex = ?", args(a.getAreaIndex())) > 0;
	}

	public synchronized boolean deleteArea(String name)
	{
		// Every area with this name is removed, along with its links.
		db.delete("AreaDeviceTable", "AreaIndex IN (SELECT AreaIndex FROM AreaInfoTable WHERE AreaName = ?)", new String[] { name });
		return db.delete("AreaInfoTable", "AreaName = ?", new String[] { name }) > 0;
	}

	public synchronized boolean deleteAllArea()
	{
		// This also removes area 1. AUTOINCREMENT never reuses an id, so addArea cannot give 1
		// again; only addAreaToOne can.
		db.delete("AreaDeviceTable", null, null);
		db.delete("AreaInfoTable", null, null);
		return true;
	}

	public synchronized AreaList getAreaList()
	{
		AreaList list = new AreaList();
		Cursor c = db.rawQuery("SELECT AreaIndex, AreaName, PictureName FROM AreaInfoTable ORDER BY AreaIndex", null);
		while (c.moveToNext()) {
			Area a = new Area();
			a.setAreaIndex(c.getShort(0));
			a.setAreaName(c.getString(1));
			a.setPictureName(c.getString(2));
			list.pushArea(a);
		}
		c.close();
		return list;
	}

	public synchronized void addAreaDeviceTable(Device d, Area a)
	{
		link("AreaDeviceTable", "AreaIndex", a.getAreaIndex(), "DeviceIndex", d.getDeviceIndex());
	}

	public synchronized void addAreaDeviceTableToAll(Device d, Area a)
	{
		// The same link as addAreaDeviceTable; the area argument is not used in any other way.
		addAreaDeviceTable(d, a);
	}

	public synchronized void AddAreaDevice(Area a, Device d)
	{
		// The same link with the arguments in the other order.
		addAreaDeviceTable(d, a);
	}

	public synchronized void deleteAreaDeviceForAreaIndex(short areaIndex)
	{
		db.delete("AreaDeviceTable", "AreaIndex = ?", args(areaIndex));
	}

	// ---- scenes

	private static ContentValues sceneValues(Scene s)
	{
		ContentValues v = new ContentValues();
		v.put("SceneName", s.getSceneName());
		v.put("PictureName", s.getPictureName());
		return v;
	}

	public synchronized boolean addScene(Scene s)
	{
		long id = db.insert("SceneInfoTable", null, sceneValues(s));
		if (id < 0)
			return false;
		s.setSceneInfoIndex((short) id);
		return true;
	}

	public synchronized boolean updateScene(Scene s)
	{
		return db.update("SceneInfoTable", sceneValues(s), "SceneInfoIndex = ?", args(s.getSceneInfoIndex())) > 0;
	}

	public synchronized boolean deleteScene(Scene s)
	{
		// The scene's device links go first, then its row.
		deleteSceneDevice(s);
		return db.delete("SceneInfoTable", "SceneInfoIndex = ?", args(s.getSceneInfoIndex())) > 0;
	}

	public synchronized void deleteSceneDevice(Scene s)
	{
		db.delete("SceneDeviceTable", "SceneInfoIndex = ?", args(s.getSceneInfoIndex()));
	}

	public synchronized SceneList getSceneList()
	{
		SceneList list = new SceneList();
		Cursor c = db.rawQuery("SELECT SceneInfoIndex, SceneName, PictureName FROM SceneInfoTable ORDER BY SceneInfoIndex", null);
		while (c.moveToNext()) {
			Scene s = new Scene();
			s.setSceneInfoIndex(c.getShort(0));
			s.setSceneName(c.getString(1));
			s.setPictureName(c.getString(2));
			list.pushScene(s);
		}
		c.close();
		return list;
	}

	/** Same scenes in the same order as getSceneList. */
	public synchronized SceneList getAllSceneList()
	{
		return getSceneList();
	}

	/** Stores the device in the scene with its SceneParams and its MacAddress as the position. */
	public synchronized void AddSceneDevice(Scene s, Device d)
	{
		ContentValues v = new ContentValues();
		v.put("SceneInfoIndex", s.getSceneInfoIndex());
		v.put("DeviceIndex", d.getDeviceIndex());
		v.put("SceneParams", d.getSceneParams());
		// The device's MacAddress ints are stored as the position. REPLACE overwrites the params
		// of a device already in the scene.
		v.put("ScenePos", packInts(d.getMacAddress()));
		db.insertWithOnConflict("SceneDeviceTable", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private byte[] sceneColumn(String column, Device d, Scene s)
	{
		// column is one of the two names passed by the methods below. The result is null when the
		// device is not in the scene.
		Cursor c = db.rawQuery("SELECT " + column + " FROM SceneDeviceTable WHERE SceneInfoIndex = ? AND DeviceIndex = ?",
				args(s.getSceneInfoIndex(), d.getDeviceIndex()));
		byte[] ret = c.moveToFirst() ? c.getBlob(0) : null;
		c.close();
		return ret;
	}

	/** The device's params in the scene, byte[5] (zeros when none). */
	public synchronized byte[] getScenelightingofDevice(Device d, Scene s)
	{
		return pad(sceneColumn("SceneParams", d, s));
	}

	public synchronized int[] getScenePosofDevice(Device d, Scene s)
	{
		// A device with no stored position gives {0,0,0,0}.
		return unpackInts(sceneColumn("ScenePos", d, s));
	}

	// ---- knob / remote pairing

	public synchronized boolean SeleteKnobDeviceTable(Device knob, byte chann, short deviceIndex)
	{
		return exists("SELECT 1 FROM KnobDeviceTable WHERE KnobDeviceIndex = ? AND Channel = ? AND DeviceIndex = ?",
				args(knob.getDeviceIndex(), chann, deviceIndex));
	}

	public synchronized void AddKnobDeviceTable(Device knob, byte chann, short deviceIndex)
	{
		ContentValues v = new ContentValues();
		v.put("KnobDeviceIndex", knob.getDeviceIndex());
		v.put("Channel", chann);
		v.put("DeviceIndex", deviceIndex);
		// Pairing the same knob, channel and device twice leaves one row.
		db.insertWithOnConflict("KnobDeviceTable", null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public synchronized void DelKnobDeviceTable(Device knob, byte chann, short deviceIndex)
	{
		db.delete("KnobDeviceTable", "KnobDeviceIndex = ? AND Channel = ? AND DeviceIndex = ?", args(knob.getDeviceIndex(), chann, deviceIndex));
	}

	public synchronized DeviceList getDeviceOfKnob(Device knob, int chann)
	{
		return devices("WHERE d.DeviceIndex IN (SELECT DeviceIndex FROM KnobDeviceTable WHERE KnobDeviceIndex = ? AND Channel = ?)",
				args(knob.getDeviceIndex(), chann));
	}

	// Kinds of pairable devices, by DeviceType (groups included).
	private static final int RGB = 1, TONING = 2, SWITCH = 4, CURTAIN = 8;

	private static int kindOf(int type)
	{
		// Kinds are bit flags, so callers can join them with |. Group types sit in their base
		// type's kind; for example, 149 = 53 + 96 is SWITCH. Any other type gives 0 and never
		// matches.
		switch (type) {
		case 1: case 22: case 97:
			return RGB;
		case 3: case 4: case 99: case 100:
			return TONING;
		case 2: case 53: case 54: case 98: case 149: case 150:
			return SWITCH;
		case 15: case 111:
			return CURTAIN;
		}
		return 0;
	}

	/** Devices of the given kinds on the knob's gateway. */
	private DeviceList devicesOfKind(Device knob, int kinds)
	{
		DeviceList list = new DeviceList();
		// For example, kinds TONING|CURTAIN = 2|8 = 10 keep type 15 (8 & 10 is not 0) and drop
		// type 1 (1 & 10 is 0). A device must also share the knob's gateway MAC.
		for (Device d : devices("", null).getmDeviceList())
			if ((kindOf(d.getDeviceType()) & kinds) != 0 && Arrays.equals(d.getGatewayMacAddr(), knob.getGatewayMacAddr()))
				list.pushDevice(d);
		return list;
	}

	/** Knob 9, 43, 5 sub 3, 7 sub 4: dimmable lights. */
	public synchronized DeviceList getLightToningList(Device knob)
	{
		return devicesOfKind(knob, TONING);
	}

	/** 101 and 5 sub 1: dimmable lights and curtains. */
	public synchronized DeviceList getLightToningList1(Device knob)
	{
		return devicesOfKind(knob, TONING | CURTAIN);
	}

	/** 5 (3-way light, 4-way switch): every light. */
	public synchronized DeviceList getLightallToningList(Device knob)
	{
		return devicesOfKind(knob, RGB | TONING | SWITCH);
	}

	/** Knob 8, 7 sub 3, remote 6, knob 44: lights (not RGB) and curtains. */
	public synchronized DeviceList getLightToningListOfSingle(Device knob)
	{
		return devicesOfKind(knob, TONING | SWITCH | CURTAIN);
	}

	/** Knob 13, 7 sub 1: RGB lights. */
	public synchronized DeviceList getLightRGBListOfSingle(Device knob)
	{
		return devicesOfKind(knob, RGB);
	}

	/** Knob 82, 83: curtains. */
	public synchronized DeviceList getLightToningListOfCurtain(Device knob)
	{
		return devicesOfKind(knob, CURTAIN);
	}

	/** 5 sub 4: switches. */
	public synchronized DeviceList getLightToningListOfSwitchcontrol(Device knob)
	{
		return devicesOfKind(knob, SWITCH);
	}

	/** Panels 62, 63, 64, 72: switches and curtains. */
	public synchronized DeviceList getLightToningListOfSwitchcontrol1(Device knob)
	{
		return devicesOfKind(knob, SWITCH | CURTAIN);
	}

	/** Panel 74 (light mode + curtain): dimmable lights and curtains. */
	public synchronized DeviceList getLightToningListOfSwitchcontrol2(Device knob)
	{
		return devicesOfKind(knob, TONING | CURTAIN);
	}

	/** Whether the sensor (5 sub 3) has anything to pair with. */
	public synchronized boolean getLightToningListYesorno(Device d)
	{
		// True when getLightToningList finds at least one dimmable light on the same gateway.
		return getLightToningList(d).getmDeviceList().size() > 0;
	}

	// ---- gateways

	private static ContentValues gatewayValues(Gateway g)
	{
		ContentValues v = new ContentValues();
		v.put("GateWayId", g.getGateWayId());
		v.put("MacAddress", g.getMacAddress());
		v.put("SSID", g.getSSID());
		v.put("PassWord", g.getPassWord());
		v.put("IP", g.getIP());
		return v;
	}

	public synchronized boolean addGateway(Gateway g)
	{
		long id = db.insert("GateWayInfoTable", null, gatewayValues(g));
		if (id < 0)
			return false;
		// The new row id, cast to short, is written back into the caller's Gateway.
		g.setGateWayInfoIndex((short) id);
		return true;
	}

	public synchronized boolean updateGateway(Gateway g)
	{
		return db.update("GateWayInfoTable", gatewayValues(g), "GateWayInfoIndex = ?", args(g.getGateWayInfoIndex())) > 0;
	}

	/** The gateway whose column (MacAddress or SSID) equals value, or null. */
	private Gateway findGateway(int column, byte[] value)
	{
		if (value == null)
			return null;
		Gateway g = null;
		// All gateways are read in index order and the blob is compared in Java; the first match
		// wins. Column 2 is MacAddress and column 3 is SSID.
		Cursor c = db.rawQuery("SELECT GateWayInfoIndex, GateWayId, MacAddress, SSID, PassWord, IP FROM GateWayInfoTable ORDER BY GateWayInfoIndex", null);
		while (g == null && c.moveToNext()) {
			if (Arrays.equals(c.getBlob(column), value)) {
				g = new Gateway();
				g.setGateWayInfoIndex(c.getShort(0));
				g.setGateWayId(c.getInt(1));
				g.setMacAddress(c.getBlob(2));
				g.setSSID(c.getBlob(3));
				g.setPassWord(c.getBlob(4));
				g.setIP(c.getBlob(5));
			}
		}
		c.close();
		return g;
	}

	public synchronized Gateway getGatewayBySSID(byte[] ssid)
	{
		// The SSID bytes must match exactly; getWifiSSID supplies them without quotes.
		return findGateway(3, ssid);
	}

	public synchronized Gateway getGatewayByMac(byte[] mac)
	{
		return findGateway(2, mac);
	}
}
