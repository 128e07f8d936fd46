package com.sollerio.gtmccloud.Database;

import java.util.Map;

import com.sollerio.gtmccloud.message.database.Table_Message_File;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 *
 * One DaoConfig and one DAO per entity registered in DaoMaster. To add an entity (for example
 * CatalogEditNote, CatalogEditPen, CatalogEditVersion), add its config and DAO fields, clone the
 * config from daoConfigMap in the constructor, create the DAO and registerDao it, clear its
 * identity scope in clear(), and add a getter; the entity must also be registered in DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig table_ButtonDaoConfig;
    private final DaoConfig table_UnitDaoConfig;
    private final DaoConfig table_FileDaoConfig;
    private final DaoConfig table_News_ContentDaoConfig;
    private final DaoConfig table_Message_FileDaoConfig;
    // Catalog edit entities (CatalogEditNote/Pen/Version): add their DaoConfig fields here.
    private final DaoConfig catalogEditVersionDaoConfig;
    private final DaoConfig catalogEditPenDaoConfig;
    private final DaoConfig catalogEditNoteDaoConfig;

    private final Table_ButtonDao table_ButtonDao;
    private final Table_UnitDao table_UnitDao;
    private final Table_FileDao table_FileDao;
    private final Table_News_ContentDao table_News_ContentDao;
    private final Table_Message_FileDao table_Message_FileDao;
    // Catalog edit entities: add their DAO fields here.
    private final CatalogEditVersionDao catalogEditVersionDao;
    private final CatalogEditPenDao catalogEditPenDao;
    private final CatalogEditNoteDao catalogEditNoteDao;

    /**
     * Every DAO class read from daoConfigMap must be registered in DaoMaster. An unregistered one
     * gives null, and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own config, so its identity scope is not shared with
        // other sessions of the same DaoMaster.
        table_ButtonDaoConfig = daoConfigMap.get(Table_ButtonDao.class).clone();
        // type Session gives this DAO a cache of loaded entities keyed by id. type None gives no
        // cache.
        table_ButtonDaoConfig.initIdentityScope(type);

        table_UnitDaoConfig = daoConfigMap.get(Table_UnitDao.class).clone();
        table_UnitDaoConfig.initIdentityScope(type);

        table_FileDaoConfig = daoConfigMap.get(Table_FileDao.class).clone();
        table_FileDaoConfig.initIdentityScope(type);

        table_News_ContentDaoConfig = daoConfigMap.get(Table_News_ContentDao.class).clone();
        table_News_ContentDaoConfig.initIdentityScope(type);

        table_Message_FileDaoConfig = daoConfigMap.get(Table_Message_FileDao.class).clone();
        table_Message_FileDaoConfig.initIdentityScope(type);

        // Catalog edit entities: clone and init their configs here.
        catalogEditVersionDaoConfig = daoConfigMap.get(CatalogEditVersionDao.class).clone();
        catalogEditVersionDaoConfig.initIdentityScope(type);
        catalogEditPenDaoConfig = daoConfigMap.get(CatalogEditPenDao.class).clone();
        catalogEditPenDaoConfig.initIdentityScope(type);
        catalogEditNoteDaoConfig = daoConfigMap.get(CatalogEditNoteDao.class).clone();
        catalogEditNoteDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // keeps the config it is given.
        table_ButtonDao = new Table_ButtonDao(table_ButtonDaoConfig, this);
        table_UnitDao = new Table_UnitDao(table_UnitDaoConfig, this);
        table_FileDao = new Table_FileDao(table_FileDaoConfig, this);
        table_News_ContentDao = new Table_News_ContentDao(table_News_ContentDaoConfig, this);
        table_Message_FileDao = new Table_Message_FileDao(table_Message_FileDaoConfig, this);
        // Catalog edit entities: create their DAOs here.
        catalogEditVersionDao = new CatalogEditVersionDao(catalogEditVersionDaoConfig, this);
        catalogEditPenDao = new CatalogEditPenDao(catalogEditPenDaoConfig, this);
        catalogEditNoteDao = new CatalogEditNoteDao(catalogEditNoteDaoConfig, this);

        // registerDao maps each entity class to its DAO, so session-level calls such as
        // insert(entity) find the right DAO. An entity class left out here fails those calls.
        registerDao(Table_Button.class, table_ButtonDao);
        registerDao(Table_Unit.class, table_UnitDao);
        registerDao(Table_File.class, table_FileDao);
        registerDao(Table_News_Content.class, table_News_ContentDao);
        registerDao(Table_Message_File.class, table_Message_FileDao);
        // Catalog edit entities: registerDao(entity class, DAO) here.
        registerDao(CatalogEditVersion.class, catalogEditVersionDao);
        registerDao(CatalogEditPen.class, catalogEditPenDao);
        registerDao(CatalogEditNote.class, catalogEditNoteDao);
    }
    
    /** Clears the identity scope (entity cache) of every DAO. */
    public void clear() {
        // After clearing, the next load builds new objects, and instances loaded earlier are no
        // longer the ones the session returns.
        table_ButtonDaoConfig.clearIdentityScope();
        table_UnitDaoConfig.clearIdentityScope();
        table_FileDaoConfig.clearIdentityScope();
        table_News_ContentDaoConfig.clearIdentityScope();
        table_Message_FileDaoConfig.clearIdentityScope();
        // Catalog edit entities: clear their identity scopes here.
        catalogEditVersionDaoConfig.clearIdentityScope();
        catalogEditPenDaoConfig.clearIdentityScope();
        catalogEditNoteDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO this session created; repeated calls give the same
     * instance.
     */
    public Table_ButtonDao getTable_ButtonDao() {
        return table_ButtonDao;
    }

    public Table_UnitDao getTable_UnitDao() {
        return table_UnitDao;
    }

    public Table_FileDao getTable_FileDao() {
        return table_FileDao;
    }

    public Table_News_ContentDao getTable_News_ContentDao() {
        return table_News_ContentDao;
    }

    public Table_Message_FileDao getTable_Message_FileDao() {
        return table_Message_FileDao;
    }

    // Catalog edit entities: add their getters here.

    public CatalogEditVersionDao getCatalogEditVersionDao() {
        return catalogEditVersionDao;
    }

    public CatalogEditPenDao getCatalogEditPenDao() {
        return catalogEditPenDao;
    }

    public CatalogEditNoteDao getCatalogEditNoteDao() {
        return catalogEditNoteDao;
    }

}
