/*
 * Keeps a single static instance, built lazily by the synchronized getInstance from the
 * application context. Building it opens gtmc.db for writing and starts one DaoSession, and every
 * DAO getter hands out a DAO from that session, so all callers share its state.
 */
package com.sollerio.gtmccloud.Database;

import android.content.Context;

/**
 * The app's greenDAO database "gtmc.db". The instance belongs to one Application: a context of
 * another Application (a new process) opens the database anew, and a null context gets the
 * instance as it is.
 */
public class DBManager {
    private static final String DB_NAME = "gtmc.db";
    private static DBManager instance;

    private final Context appContext;
    /**
     * Created once in the constructor, and every DAO getter returns a DAO owned by this session.
     */
    private final DaoSession daoSession;

    private DBManager(Context appContext) {
        this.appContext = appContext;
        // The database is opened synchronously inside the constructor, on whichever thread first
        // calls getInstance.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(appContext, DB_NAME).getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        // Synchronized on the class, so concurrent first calls build only one instance. The
        // application contexts are compared by identity, not with equals.
        if (instance == null || (context != null && context.getApplicationContext() != instance.appContext))
            instance = new DBManager(context.getApplicationContext());
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Table_UnitDao getUnitDao() {
        return daoSession.getTable_UnitDao();
    }

    public Table_ButtonDao getButtonDao() {
        return daoSession.getTable_ButtonDao();
    }

    public Table_FileDao getFileDao() {
        return daoSession.getTable_FileDao();
    }

    public Table_Message_FileDao getMessageFileDao() {
        return daoSession.getTable_Message_FileDao();
    }

    public Table_News_ContentDao getNewsContentDao() {
        return daoSession.getTable_News_ContentDao();
    }

    public CatalogEditVersionDao getCatalogEditVersionDao() {
        return daoSession.getCatalogEditVersionDao();
    }

    public CatalogEditPenDao getCatalogEditPenDao() {
        return daoSession.getCatalogEditPenDao();
    }

    public CatalogEditNoteDao getCatalogEditNoteDao() {
        return daoSession.getCatalogEditNoteDao();
    }
}
