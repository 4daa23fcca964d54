package com.tt.miniapphost.entity;

/** The holder of the running mini app's host entities; one per process. */
public final class EntityManager {
    private static final EntityManager INSTANCE = new EntityManager();

    private EntityManager() {
    }

    public static EntityManager getInstance() {
        return INSTANCE;
    }
}
