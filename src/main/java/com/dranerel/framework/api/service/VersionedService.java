package com.dranerel.framework.api.service;

import com.dranerel.framework.network.client.ApiClient;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A subclass must extend this directly with a concrete interface as its type argument. Otherwise
 * resolving the class fails with a ClassCastException.
 */
public class VersionedService<T> {
  private int version;
  private T service;

  public VersionedService() {
    initService();
  }

  @SuppressWarnings("unchecked")
  private void initService() {
    // The version is read before the service is built. A client rebuild in between only costs one
    // extra refresh on the next getService.
    version = ApiClient.getInstance().getVersion();
    service = (T) ApiClient.getInstance().getRetrofit().create(resolveServiceClass());
  }

  // The service interface is the type argument given by the subclass.
  private Class resolveServiceClass() {
    Type genType = getClass().getGenericSuperclass();
    return (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
  }


  public T getService() {
    // Recreate the service when the client has been rebuilt since.
    if (version != ApiClient.getInstance().getVersion()) {
      refresh();
    }
    return service;
  }

  /**
   * Rebuilds the service whether or not the version changed.
   */
  public void refresh() {
    initService();
  }
}
