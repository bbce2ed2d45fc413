package com.galrevia.duniabola.modelmanager;

/**
 * Listener untuk ModelManager
 */
public interface ModelManagerListener{
    /**
     * Berjalan ketika request berhasil
     * @param resultObject Object hasil dari response
     */
    void onSuccess(Object resultObject);

    /**
     * Berjalan ketika request gagal
     */
    void onError();
}
