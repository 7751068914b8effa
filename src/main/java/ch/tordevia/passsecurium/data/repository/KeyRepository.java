/*
 * Manages keys across the server and the local store and handles encryption of their field data.
 * Key data is a JSON object of named string fields. Before sending, create and update encrypt each
 * value with the last active account's salt. Local reads decrypt with the key's own salt or,
 * failing that, the active account's salt. key() refreshes from the server, then reads and
 * decrypts the local copy, and falls back to the local copy when offline or behind a VPN.
 * Templates fetched from the server are saved locally and can later be rebuilt from storage.
 */
package ch.tordevia.passsecurium.data.repository;

import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.AccessType;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.FolderType;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao;
import ch.tordevia.passsecurium.core.network.entries.templates.ProductType;
import ch.tordevia.passsecurium.core.network.entries.templates.TemplateResponse;
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.Template;
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.TemplateDao;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBodyKt;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.UpdateKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.util.CipherUtil;
import ch.tordevia.passsecurium.refactoring.util.Gson;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class KeyRepository {
    private final DataManager dataManager;
    private final ApiFactory api;
    /**
     * A single Gson instance converts key data between JSON text and ordered string maps for every
     * method here.
     */
    private final com.google.gson.Gson gson = Gson.INSTANCE.getGson();

    public KeyRepository(DataManager dataManager, ApiFactory api) {
        this.dataManager = dataManager;
        this.api = api;
    }

    /**
     * The API response only confirms that the server is reachable. On success the key is read from
     * the local store and decrypted. A RetrofitException for no internet or a VPN falls back to
     * the local copy. Any other error is logged and passed on.
     */
    public Observable<Key> key(String keyRemoteId, String folderRemoteId) {
        return getKeyFromApi(keyRemoteId, folderRemoteId)
                .flatMap(
                        keyResponseBody -> prepareKey(keyRemoteId)
                )
                .onErrorResumeNext(err -> {
                    // Offline: fall back to the locally stored key
                    if (err instanceof RetrofitException)
                        if (((RetrofitException) err).isNoInternet() || ((RetrofitException) err).isUnderVpnException())
                            return prepareKey(keyRemoteId);
                    Timber.d(err);
                    return Observable.error(err);
                });
    }

    private Observable<Key> getKeyFromDb(String keyRemoteId) {
        // Observable.just rejects null, so the key must exist locally when this method is called.
        return Observable.just(dataManager.keyBy(keyRemoteId));
    }

    private Observable<KeyResponseBody> getKeyFromApi(String keyRemoteId, String folderId) {
        // Shared keys carry a suffix after the real key id
        if (keyRemoteId.contains("_shared_")) {
            // The text before the first "_shared_" is sent as the id. For example, "k1_shared_f9"
            // requests key "k1".
            return api.key(keyRemoteId.split("_shared_")[0], folderId);
        } else {
            return api.key(keyRemoteId, folderId);
        }
    }

    /**
     * Does the same per-folder key sync as the items repository, but over the given folder list,
     * with no version check and no attachData, and with 403s dropped without logging. It emits one
     * saved key list per folder that answered, with at most 10 requests at a time and errors
     * delayed until the others finish.
     */
    public Observable<List<Key>> getNotRootKeys(List<Folder> alFolder) {
        Timber.d("###+++!!!KR_FETCH");
        Timber.d("###+++!!!KR_FETCHED");

        return Observable.fromIterable(alFolder)
                .flatMap(folder -> {
                    // Skipped folders have no keys, no access, or are group folders whose account
                    // has the administrator role.
                    if (folder.getCountKeys() == 0 || folder.getAccess() == AccessType.NO_ACCESS || (folder.getType() == FolderType.GROUP && folder.getAccount().hasAdministratorRole()))
                        return Observable.empty();

                    return api.fetchKeys(folder.getRemoteId())
                            .flatMap(keyResponseBodies ->
                                    Observable.fromIterable(keyResponseBodies)
                                            .map(response -> {
                                                Template template = TemplateDao.INSTANCE.by(response.getTemplate());
                                                Key key = KeyResponseBodyKt.toKey(response, template);
                                                key.setParent(folder);
                                                key.setAccount(folder.getAccount());
                                                // Each key is saved before the folder's list is
                                                // complete. updateKeysForFolder then receives the
                                                // whole list.
                                                key.insertOrUpdate();
                                                return key;

                                            })
                                            .toList()
                                            .toObservable()
                            )
                            .doOnNext(keys -> dataManager.updateKeysForFolder(folder, keys))
                            .onErrorResumeNext((error) -> {
                                // A 403 for one folder drops only that folder. Other errors fail
                                // the stream once the remaining folders finish.
                                if (error instanceof RetrofitException && ((RetrofitException) error).getResponseCode() == 403)
                                    return Observable.empty();
                                return Observable.error(error);
                            });
                }, true, 10);
    }

    /**
     * Keeps keys whose main folder id equals folderId or whose folder list contains it, in input
     * order, as one list that may be empty.
     */
    private Observable<List<KeyResponseBody>> getFolderKeys(String folderId, List<KeyResponseBody> keyResponseBodies) {
        List<KeyResponseBody> keysForFolder = new ArrayList<>();

        for (KeyResponseBody keyResponseBody : keyResponseBodies) {
            if (keyResponseBody.getMainFolderId().equals(folderId) ||
                    (keyResponseBody.getFolders() != null && keyResponseBody.getFolders().contains(folderId))) {

                Timber.d("kr_folder_id: %s", folderId);
                try {

                    keysForFolder.add(keyResponseBody);

                    Timber.d("kr_folder_saved");
                } catch (Exception e) {
                    Timber.d(e);
                }
            }
        }
        return Observable.fromIterable(keysForFolder)
                .map(data -> data)
                .toList()
                .toObservable();
    }

    /**
     * If filtering throws, this returns null rather than an Observable, so callers must check for
     * null before subscribing.
     */
    public Observable<List<KeyResponseBody>> getFolderKeysNew(String folderId, List<KeyResponseBody> keyResponseBodies) {
        try {
            return getFolderKeys(folderId, keyResponseBodies);
        } catch (Exception e) {
            Timber.d(e);
            return null;
        }
    }

    public Observable<KeyResponseBody> updateKey(String folderId, String uuid, UpdateKeyRequestBody body, boolean isSecret) {
        // Wrapping in just("").flatMap defers the parsing, encryption and request until
        // subscription, so exceptions thrown there reach the subscriber as onError. The passed
        // body is changed in place.
        return Observable.just("")
                .flatMap(a -> {
                    // The body data must be a JSON object of string values. LinkedHashMap keeps
                    // the field order. For example, {"user":"a","pass":"b"} is sent as
                    // {"user":enc(a),"pass":enc(b)}.
                    Map<String, String> fieldsMap = gson.fromJson(
                            body.getData(),
                            new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType()
                    );

                    Map<String, String> encryptedFields = new LinkedHashMap<>(fieldsMap.size());
                    for (String key : fieldsMap.keySet()) {
                        // Field names stay plain, and only the values are encrypted with the last
                        // active account's salt.
                        encryptedFields.put(key, CipherUtil.encrypt(Account.lastTimeActiveAccount().getSalt(), fieldsMap.get(key)));
                    }

                    body.setData(gson.toJson(encryptedFields));

                    return api.updateKey(folderId, uuid, body, isSecret)
                            .doOnNext(key -> {
                                Key k = dataManager.keyBy(uuid);
                                k.setTitle(key.getTitle());
                                k.setTemplate(key.getTemplate());
                                k.setUri(key.getUri());
                                k.setLogo(key.getLogo());
                                k.setData(key.getData());
                                k.setUpdatedAt(key.getUpdatedAt());
                                k.setKeyFiles(gson.toJson(key.getKeyFiles()));
                                k.insertOrUpdate();
                            });
                });
    }

    public Observable<KeyResponseBody> createKey(String folderId, AddKeyRequestBody body, boolean isSecret) {
        // Encrypts the field values exactly as updateKey does before sending.
        return Observable.just("")
                .flatMap(a -> {
                    Map<String, String> fieldsMap = gson.fromJson(
                            body.getData(),
                            new TypeToken<LinkedHashMap<String, String>>() {
                            }.getType()
                    );

                    Map<String, String> encryptedFields = new LinkedHashMap<>(fieldsMap.size());
                    for (String key : fieldsMap.keySet()) {
                        encryptedFields.put(key, CipherUtil.encrypt(Account.lastTimeActiveAccount().getSalt(), fieldsMap.get(key)));
                    }

                    body.setData(gson.toJson(encryptedFields));

                    return api.addKey(folderId, body, isSecret)
                            .doOnNext(key -> {
                                Timber.d("Key: %s", gson.toJson(key));
                                Template template = TemplateDao.INSTANCE.by(key.getTemplate());
                                // The new local key is built from the server response and its
                                // template, then parented to the local folder with folderId and
                                // given that folder's account. That folder must exist locally.
                                Key newKey = KeyResponseBodyKt.toKey(key, template);
                                Folder fldr = dataManager.folderBy(folderId);
                                newKey.setParent(fldr);
                                newKey.setAccount(fldr.getAccount());
                                newKey.insertOrUpdate();
                            });
                });
    }


    public Completable deleteKey(String keyId, String folderId) {
        // Local removal runs only after the server confirms the delete.
        return api.deleteKey(keyId, folderId)
                .doOnComplete(() -> dataManager.keyBy(keyId).remove());
    }


    public Observable<List<Key>> getAllDbKeys() {
        // KeyDao.getAllKeys() runs when this method is called. Decrypted data is set on the object
        // built by new Key(key), not on the loaded key. A null key salt falls back to the active
        // account's salt inside decryptKeyData.
        return Observable.just(KeyDao.getAllKeys())
                .flatMap(keys -> {
                    List<Key> alKeys = new ArrayList<>();
                    for (Key key : keys) {
                        Key keyCopy = new Key(key);
                        String finalJsonData = decryptKeyData(key.getData(), key.getSalt());
                        keyCopy.setData(finalJsonData);
                        alKeys.add(keyCopy);
                    }
                    return Observable.just(alKeys);
                });
    }


    public Observable<List<Key>> getKeys(int page, int pageSize) {
        // Reads one page of keys through KeyDao.getKeys with the given page and pageSize.
        return Single.just(KeyDao.getKeys(page, pageSize))
                .map(keys -> {
                    List<Key> alKeys = new ArrayList<>();
                    for (Key key : keys) {
                        // Unlike decryptKeyData, this path decrypts every value with the key's own
                        // salt and does not skip null field values.
                        Map<String, String> fieldsMap = gson.fromJson(
                                key.getData(),
                                new TypeToken<LinkedHashMap<String, String>>() {
                                }.getType()
                        );
                        Map<String, String> decryptedFields = new LinkedHashMap<>(fieldsMap.size());
                        for (String keyData : fieldsMap.keySet()) {
                            decryptedFields.put(keyData, CipherUtil.decrypt(key.getSalt(), fieldsMap.get(keyData)));
                        }
                        String finalJsonData = gson.toJson(decryptedFields);

                        // Here the loaded key itself receives the decrypted data before it is
                        // wrapped in a new Key.
                        key.setData(finalJsonData);
                        alKeys.add(new Key(key));
                    }
                    return alKeys;
                }).toObservable();
    }

    public Single<List<TemplateResponse>> getTemplates(Boolean isFromDb, String templateName) {
        // From the store, a null name loads every saved template and a name loads just that one.
        // Otherwise the templates are fetched from the server and each one is saved locally.
        if (isFromDb) {
            List<Template> storedTemplates = new ArrayList<>();
            if (templateName == null)
                storedTemplates.addAll(TemplateDao.INSTANCE.getAllTemplates());
            else
                storedTemplates.add(TemplateDao.INSTANCE.by(templateName));
            List<TemplateResponse> apiTemplates = new ArrayList<>();
            for (Template storedTemplate : storedTemplates) {
                // Fields and product types are stored as JSON array text and are parsed back into
                // lists here.
                TemplateResponse template = new TemplateResponse(
                        Arrays.asList(gson.fromJson(storedTemplate.getFields(), String[].class)),
                        Arrays.asList(gson.fromJson(storedTemplate.getProductTypes(), ProductType[].class)),
                        storedTemplate.getTitle());
                apiTemplates.add(template);
            }
            return Single.just(apiTemplates);
        } else
            return api.getTemplates()
                    .doOnSuccess(templates -> {
                        for (TemplateResponse template : templates) {
                            // Each server template is saved as a new Template, with its fields and
                            // product types serialized to JSON text, so a later call with isFromDb
                            // can rebuild it.
                            new Template(template.getTitle(), gson.toJson(template.getFields()), gson.toJson(template.getProductTypes())).save();
                        }
                    });
    }


    public Single<ResponseBody> getKeyAttachment(String keyId, String attachmentName) {
        Timber.d("getKeyAttachment_start");
        Timber.d("getKeyAttachment_start_id: %s", keyId);
        Timber.d("getKeyAttachment_start_property: %s", attachmentName);
        // The same "_shared_" suffix rule as getKeyFromApi applies, so attachments of shared keys
        // are requested under the base key id.
        if (keyId.contains("_shared_")) {
            return api.enterpriseService().getKeyAttachment(keyId.split("_shared_")[0], attachmentName);
        } else {
            return api.enterpriseService().getKeyAttachment(keyId, attachmentName);
        }
    }

    private Observable<Key> prepareKey(String keyRemoteId) {
        // blockingFirst waits on the calling thread, which here is whichever thread delivers the
        // API result or the error.
        Key key = getKeyFromDb(keyRemoteId).blockingFirst();
        // A null salt makes decryptKeyData use the active account's salt.
        String keyData = decryptKeyData(key.getData(), null);
        key.setData(keyData);
        return Observable.just(key);
    }

    // Without an explicit salt the active account's salt is used
    private String decryptKeyData(String data, @Nullable String salt) {
        // Entries with null values are dropped, not decrypted. For example, {"a":x,"b":null}
        // becomes {"a":dec(x)}.
        Map<String, String> responseFieldsMap = gson.fromJson(
                data,
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType()
        );

        Map<String, String> decryptedFields = new LinkedHashMap<>(responseFieldsMap.size());

        for (String keyData : responseFieldsMap.keySet()) {
            if (responseFieldsMap.get(keyData) != null) {
                if (salt != null)
                    decryptedFields.put(keyData, CipherUtil.decrypt(salt, responseFieldsMap.get(keyData)));
                else
                    decryptedFields.put(keyData, CipherUtil.decrypt(Account.lastTimeActiveAccount().getSalt(), responseFieldsMap.get(keyData)));
            }
        }

        // The result is the decrypted fields re-serialized as a JSON object, in their original
        // order.
        return gson.toJson(decryptedFields);
    }


}
