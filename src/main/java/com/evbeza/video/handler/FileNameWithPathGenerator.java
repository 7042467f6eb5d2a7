/*
 * Names the image cache files. A well-formed URL keeps its path and query, with slashes turned
 * into underscores. A malformed URL falls back to the MD5 of the whole string, and then to the raw
 * string with slashes replaced.
 */
package com.evbeza.video.handler;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.evbeza.tools.util.EncryptionUtil;
import com.evbeza.tools.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public class FileNameWithPathGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUrl) {
        String fileName;
        try {
            fileName = new URL(imageUrl).getFile().replace("/", "_");
        } catch (MalformedURLException e) {
            try {
                fileName = EncryptionUtil.md5Encode(imageUrl);
            } catch (NoSuchAlgorithmException e1) {
                fileName = imageUrl.replace("/", "_");
            }
        }
        LogUtil.d("imageUrl:" + imageUrl + " fileName:" + fileName);
        return fileName;
    }

}
