package com.sonyericsson.j2.content;

import java.util.List;

/**
 * Provides the event sources of extensions.
 */
public interface SourceProvider {

    /**
     * @return the ids of the sources of the extension
     */
    List<Long> getSourceIds(long extensionId);

    /**
     * @return the package name of the extension owning the source, or null if unknown
     */
    String getExtensionPackageName(long sourceId);
}
