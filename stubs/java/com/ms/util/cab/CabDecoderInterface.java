/*
 * Stand-in for Microsoft's J++ VM interface com.ms.util.cab.CabDecoderInterface: the callbacks of
 * CabDecoder. Implemented by com.lorravel.system.MSClassLoader, MSClassLoaderDBG and
 * com.lorravel.ide.jdep.CabLoader, which take one entry's bytes through openOutputStream.
 */
package com.ms.util.cab;

import java.io.InputStream;
import java.io.OutputStream;

public interface CabDecoderInterface {
  /** Opens the next cabinet of a set; null when there is none. */
  InputStream openCabinet(String cabinetName, String fileName);

  /** Where to write the entry's bytes; null skips the entry. */
  OutputStream openOutputStream(CabFileEntry entry);

  /** Called after the entry's bytes went to the stream openOutputStream gave. */
  boolean closeOutputStream(OutputStream out, CabFileEntry entry, boolean abnormalTermination);

  Object progress(int reason, long total, long done, Object[] status);

  boolean reservedAreaData(int attributes, byte[] reserved, int reservedSize,
                           byte[] result, int resultSize);
}
