/*
 * Supplies a cached ResponseHolder for a given cache name.
 */
package net.dratelin.core.http.model;

public interface Catcher {

    ResponseHolder getData(String cacheName);
}
