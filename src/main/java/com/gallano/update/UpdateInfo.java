/*
 * Holds the values read from an update descriptor: version, download link, description, file size
 * and two flags.
 */
package com.gallano.update;

public final class UpdateInfo {
public String versionNumber;
public String url;
public String description;
String fileSize;
boolean forceUpdate = false;
boolean develop = false;
}
