/*
 * Adds a package-private live_url string, with no accessor, to CategoryDetail.
 */
package net.ralnotia.live.model;

public class ZhiboModel extends CategoryDetail {

    String live_url;


}
