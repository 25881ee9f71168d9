/*
 * Fetches an image URL either into a file or as an input stream.
 */
package com.galbedex.imageloader.core.network;

import java.io.File;
import java.io.InputStream;

public interface NetworkManager {

   public void retrieveImage(String url, File outputFile);

   public InputStream retrieveInputStream(String url);

}
