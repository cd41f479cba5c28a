package com.soldavel.hls.socketconn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daldaro.activity.action.SysApplication;
import com.soldavel.hls.database.DatabaseManager;
import com.soldavel.hls.datadeal.UserMessage;
import com.soldavel.hls.datadeal.UserPacket;

/**
 * The import of another phone's data over a User_CommonsNet: send() writes a UserMessage on its own thread; the receive
 * thread reads the answer to the sync request: DATA replaces the app's database file and reopens it (event 8), REFUSED or
 * no answer within ANSWER_MS gives event 15, an I/O error event 19. The connection is closed after the answer.
 */
public class UserSession {
	private static final int ANSWER_MS = 5000;
	private static UserSession instance = new UserSession();
	private User_CommonsNet current;

	public static UserSession getInstance() {
		return instance;
	}

	public synchronized void startRevcThread(final User_CommonsNet conn) {
		current = conn;
		new Thread("UserSession-receive") {
			public void run() {
				receive(conn);
			}
		}.start();
	}

	public void send(final UserMessage msg) {
		new Thread("UserSession-send") {
			public void run() {
				try {
					OutputStream out = msg.getConn().getSocket().getOutputStream();
					out.write(UserPacket.decodePacket(msg.getPacket()));
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					msg.getConn().close(); // the receive thread then reports event 19
				}
			}
		}.start();
	}

	// Closes the connection in use (application exit).
	public synchronized void stop() {
		if (current != null) {
			current.close();
			current = null;
		}
	}

	private void receive(User_CommonsNet conn) {
		SysApplication app = SysApplication.getInstance();
		try {
			conn.getSocket().setSoTimeout(ANSWER_MS);
			UserPacket p = UserPacket.read(conn.getSocket().getInputStream());
			if (p.getCommand() == UserPacket.DATA) {
				replaceDatabase(app, p.getData());
				app.broadcastEvent(8, 1, null);
			} else {
				app.broadcastEvent(15, 0, null);
			}
		} catch (SocketTimeoutException e) {
			app.broadcastEvent(15, 0, null);
		} catch (IOException e) {
			e.printStackTrace();
			app.broadcastEvent(19, 0, null);
		}
		conn.close();
		synchronized (this) {
			if (current == conn) {
				current = null;
			}
		}
	}

	// Writes data over iLightsIn.db (dropping the old file's journal/WAL files) and reopens the database.
	private static void replaceDatabase(Context ctx, byte[] data) throws IOException {
		DatabaseManager dm = DatabaseManager.getInstance();
		synchronized (dm) {
			File f = ctx.getDatabasePath("iLightsIn.db");
			if (dm.mDBHelper != null) {
				dm.mDBHelper.close();
			}
			SQLiteDatabase.deleteDatabase(f);
			FileOutputStream out = new FileOutputStream(f);
			try {
				out.write(data);
			} finally {
				out.close();
				dm.DatabaseInit(ctx);
			}
		}
	}
}
