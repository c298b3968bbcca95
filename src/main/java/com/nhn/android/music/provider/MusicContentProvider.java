/*
 * Content provider over a single SQLite file, Music.db, where each URI path maps to one table
 * through MusicContentProviderType. onCreate opens the file and brings its schema to version 20,
 * offering an old-playlist backup or an alert dialog when that fails. query, insert, delete,
 * update and applyBatch all touch the database under one lock, and each write notifies observers
 * only when it changed at least one row. applyBatch runs the whole batch in one transaction.
 */
package com.nhn.android.music.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.database.DatabaseWrapper;
import com.nhn.android.music.model.database.UpdateClauseBuilder;
import com.nhn.android.music.model.database.upgrade.DatabaseUpgradeManager;
import com.nhn.android.music.playlist.OldPlayListHelper;
import com.nhn.android.music.popup.SimpleDialogActivity;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.diagnostics.LogDispatcher;

import java.util.ArrayList;

public class MusicContentProvider extends ContentProvider {
    private static final String TAG = MusicContentProvider.class.getSimpleName();

    /**
     * Match codes are enum ordinals, so a code from match() feeds straight into
     * MusicContentProviderType.find.
     */
    private static final UriMatcher URI_MATCHER;

    /**
     * Java monitors are reentrant, so applyBatch can hold this lock while super.applyBatch calls
     * back into insert, update and delete.
     */
    private final Object lock = new Object();

    /**
     * Static and reset on each onCreate, so it reflects only the most recent open attempt.
     */
    private static boolean dbUpgradeFailed = false;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        for (MusicContentProviderType type : MusicContentProviderType.values()) {
            // For example, CART is registered as path "cart" with code 0.
            URI_MATCHER.addURI("com.nhn.android.music.provider.content", type.getPath(), type.ordinal());
        }
    }

    @Nullable
    private static MusicContentProviderType resolveType(Uri uri) {
        // An unmatched URI gives UriMatcher.NO_MATCH (-1), which find turns into null.
        return uri == null ? null : MusicContentProviderType.find(URI_MATCHER.match(uri));
    }

    /**
     * 데이터 타입
     */
    @Override
    public String getType(@NonNull Uri uri) {
        MusicContentProviderType type = resolveType(uri);
        if (type != null) {
            // For example, PLAYLIST yields
            // "vnd.com.nhn.android.music.cursor.dir/vnd.com.nhn.android.music.playlist".
            return "vnd.com.nhn.android.music.cursor.dir/vnd.com.nhn.android.music." + type.getPath();
        }
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    /**
     * DB를 생성하고 관리하는 DatabaseWrapper
     */
    private DatabaseWrapper musicDatabase;

    /**
     * DB를 오픈 및 업그레이드 처리
     */
    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (null == context) {
            return false;
        }

        SQLiteDatabase database = null;
        try {
            database = context.openOrCreateDatabase("Music.db", SQLiteDatabase.OPEN_READWRITE,
                    null);
        } catch (Exception e) {
            LogDispatcher.debug("DB_UPGRADE", "DB openOrCreateDatabase", e);
            return false;
        }

        if (null == database) {
            return false;
        } else {
        	dbUpgradeFailed = false;
            // The wrapper is assigned before any version work, so it stays set even when the
            // upgrade below fails and onCreate returns false.
            musicDatabase = new DatabaseWrapper(database);
            try {
                final int oldVersion = database.getVersion();
                
                // Records the version as found on disk, before any upgrade changes it.
                MusicApplication.setPreviousDatabaseVersion(oldVersion);
                final int currentVersion = 20;
            	
            	// Version 0 is a fresh file and is built from scratch. A version from 1 to 19,
            	// such as 12, is upgraded from 12. Exactly 20 needs nothing. Above 20, such as 25,
            	// is only logged, and the check below then throws because 25 is not 20.
            	if (oldVersion == 0) {
            		// 0일 때는 신규~!!
            		new DatabaseUpgradeManager(database, 0).upgrade();
            	} else if (oldVersion < currentVersion) {
                    new DatabaseUpgradeManager(database, oldVersion).upgrade();
                } else if (oldVersion > currentVersion) {
                    // 현재 설치된 버전보다 업데이트 되는 버전이 작은 경우에 로그 수집을 위함.
                    LogDispatcher.debug("DB_UPGRADE",
                            "Updated DB version is smaller than pre-installed DB version", null);
                }

                //0: Create Database, 1...: Upgrade Database
                if (database.getVersion() != currentVersion) {
                    // Throwing here sends a version mismatch into the same catch path as a failed
                    // upgrade.
                    throw new IllegalStateException("DB version is not same with latest version");
                }

                return true;
            } catch (Exception e) {
            	dbUpgradeFailed = true;
                LogDispatcher.debug("DB_UPGRADE", "DB Update Failed ", e);
                
                // DB 버전 업그레이드에 실패한다면 old 플레이 리스트를 백업하는 액티비티를 띄울수 있는지를 판별한다.
            	// 뜰 수 있다면 막음, 뜰수 없다면 메시지를 띄워줌
            	boolean isSafe = false;
            	// The version is read again after a possibly partial upgrade. Only a database
            	// still between 1 and 19 is offered the backup, while 0 or 20 and above go
            	// straight to the alert.
            	if (database.getVersion() > 0 && database.getVersion() < 20) {
            		isSafe = OldPlayListHelper.showOldPlayListBackup(context, musicDatabase);
            	}
            	if (!isSafe) {
            		SimpleDialogActivity.show(context, context.getString(R.string.alert_failed_migration_database));
            	}
            	
                return false;
            }
        }
    }
    
    public static boolean isDbUpgradeFailed() {
    	return dbUpgradeFailed;
    }

    /**
     * DB가 닫힐때 전체 테이블 DB도 같이 닫는다.
     */
    @Override
    public void shutdown() {
        super.shutdown();

        if (null != musicDatabase) {
            musicDatabase.close();
        }

    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns null rather than throwing when no database was opened. An unknown URI also
        // returns null below.
        if (musicDatabase == null) {
            return null;
        }
        synchronized (lock) {
            MusicContentProviderType type = resolveType(uri);
            if (type != null) {
                return musicDatabase.query(type.getTableName(), projection, selection, selectionArgs, sortOrder);
            }
            return null;
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        if (musicDatabase == null) {
            return null;
        }

        long rowID = -1;
        synchronized (lock) {
            MusicContentProviderType type = resolveType(uri);
            if (type != null) {
                // The equality clause is built from the type's key columns and the given values,
                // and it is handed to insertOrUpdate.
                rowID = musicDatabase.insertOrUpdate(type.getTableName(), values,
                        UpdateClauseBuilder.buildEqualsClause(type.getWhereClauseColumnName(), values));
            }
        }
        if (rowID > 0) {
            Uri insertedURI = ContentUris.withAppendedId(uri, rowID);
            context.getContentResolver().notifyChange(insertedURI, null);
            return insertedURI;
        }

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        if (musicDatabase == null) {
            return 0;
        }

        int delete = 0;
        synchronized (lock) {
            MusicContentProviderType type = resolveType(uri);
            if (type != null) {
                delete = musicDatabase.delete(type.getTableName(), selection, selectionArgs);
            }
        }

        // Observers of the original URI are notified, not of each deleted row.
        if (delete > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return delete;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Context context = getContext();
        if (context == null) {
            return 0;
        }

        if (musicDatabase == null) {
            return 0;
        }

        int update = 0;
        synchronized (lock) {
            MusicContentProviderType type = resolveType(uri);
            if (type != null) {
                update = musicDatabase.update(type.getTableName(), values, selection, selectionArgs);
            }
        }

        // Notifies only when rows changed, so a zero-row update stays silent.
        if (update > 0) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return update;
    }

    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        synchronized (lock) {
            if (musicDatabase != null) {
                // All operations in the batch share this transaction. setTransactionSuccessful is
                // reached only if super.applyBatch does not throw, so endTransaction rolls back
                // otherwise.
                musicDatabase.beginTransaction();
            }
            ContentProviderResult[] result = null;
            try {
                result = super.applyBatch(operations);
                if (musicDatabase != null) {
                    musicDatabase.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // The exception is logged and the method returns null instead of throwing, which
                // is the null BackgroundBatchWorker checks for.
                Logger2.error(TAG, Log.getStackTraceString(e));
            } finally {
                if (musicDatabase != null) {
                    musicDatabase.endTransaction();
                }
            }
            return result;
        }
    }
}
