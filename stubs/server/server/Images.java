// Stand-in for the app's image host: a plain PNG of one solid colour (chosen from the path) for any
// /img/… URL the seed names.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Images {
    private Images() {
    }

    /**
     * Each path gets a 200 by 200 image whose colour comes only from the path's hash, each channel
     * 80 plus seven hash bits (80 to 207), never a stored picture.
     */
    public static byte[] solidPng(String path) {
        int h = path.hashCode();
        int r = 80 + ((h >> 16) & 0x7f);
        int g = 80 + ((h >> 8) & 0x7f);
        int b = 80 + (h & 0x7f);
        return solidPng(200, 200, r, g, b);
    }

    public static byte[] solidPng(int width, int height, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) r;
                row[2 + x * 3] = (byte) g;
                row[3 + x * 3] = (byte) b;
            }
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
            z.close();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(width);
            hd.writeInt(height);
            hd.writeByte(8);  // bit depth
            hd.writeByte(2);  // colour type RGB
            hd.writeByte(0);
            hd.writeByte(0);
            hd.writeByte(0);
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
