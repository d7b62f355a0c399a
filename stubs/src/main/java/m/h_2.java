// Stand-in for the outside EXIF-reading library that the code names under obfuscated names (m.*), not the real
// library: written from its one caller, app.behavior.AdCallback.parse.
package m;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the EXIF block of a JPEG one event at a time ({@link #f()}): 0 a directory starts
 * ({@code e} is its id), 1 a tag ({@code f}), 2 the value of a tag asked for earlier, 3 the
 * compressed thumbnail (its size in tag {@code i}), 4 a thumbnail strip ({@code g}; its size in
 * tag {@code h}), 5 the end. Offsets count from the TIFF header; {@code p} holds what lies ahead.
 */
public class h_2 {
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8};
    private static final byte[] EXIF = {'E', 'x', 'i', 'f', 0, 0};

    /** A thumbnail part found at an offset: {@code type} 3 compressed, 4 strip number {@code a}. */
    public static final class Strip {
        public final int type;
        public final int a;

        Strip(int type, int a) {
            this.type = type;
            this.a = a;
        }
    }

    public final a_2 a;
    public int e;
    public i_2 f;
    public Strip g;
    public i_2 h;
    public i_2 i;
    public final TreeMap<Integer, Object> p = new TreeMap<>();
    private int end;
    private int ifdStart;
    private int tagCount;

    public h_2(BufferedInputStream in, c owner) throws IOException, d_2 {
        a_2 jpeg = new a_2(in);
        if (jpeg.readUnsignedShort() != 0xffd8) {
            throw new d_2("Invalid JPEG format");
        }
        while (true) {
            int marker = jpeg.readUnsignedShort();
            if (marker == 0xffd9 || marker == 0xffda) {
                a = new a_2(in);
                return;
            }
            int length = jpeg.readUnsignedShort() - 2;
            if (marker == 0xffe1 && length >= 14) {
                byte[] header = new byte[6];
                jpeg.readFully(header, 6);
                if (Arrays.equals(header, EXIF)) {
                    end = length - 6;
                    break;
                }
                length -= 6;
            }
            jpeg.skipTo(jpeg.a + length);
        }
        a = new a_2(in);
        a.c.order(a.readUnsignedShort() == 0x4949 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        if (a.readUnsignedShort() != 0x2a) {
            throw new d_2("Invalid TIFF header");
        }
        register(0, a.readUnsignedInt());
    }

    public int f() throws IOException, d_2 {
        int endOfTags = ifdStart + 2 + 12 * tagCount;
        while (a.a < endOfTags) {
            f = readTag();
            if (f != null) {
                check(f);
                return 1;
            }
        }
        if (a.a == endOfTags && e == 0 && tagCount > 0) {
            register(1, a.readUnsignedInt());
        }
        while (!p.isEmpty()) {
            Map.Entry<Integer, Object> entry = p.pollFirstEntry();
            if (entry.getKey() < a.a) {
                continue;
            }
            a.skipTo(entry.getKey());
            Object event = entry.getValue();
            if (event instanceof Integer) {
                e = (Integer) event;
                ifdStart = entry.getKey();
                tagCount = a.readUnsignedShort();
                if (ifdStart + 2 + 12 * tagCount > end) {
                    return 5;
                }
                return 0;
            } else if (event instanceof Strip) {
                g = (Strip) event;
                return g.type;
            } else {
                e tagEvent = (e) event;
                f = tagEvent.a;
                if (f.b != 7) {
                    g(f);
                    check(f);
                }
                if (tagEvent.b) {
                    return 2;
                }
            }
        }
        return 5;
    }

    /** Reads the value of {@code tag} at the current position. */
    public void g(i_2 tag) throws IOException {
        int count = tag.count;
        if (tag.b <= 2 || tag.b == 6 || tag.b == 7) {
            byte[] bytes = new byte[count];
            a.readFully(bytes, count);
            tag.f = bytes;
            return;
        }
        boolean rational = tag.b == 5 || tag.b == 10;
        long[] values = new long[rational ? count * 2 : count];
        for (int n = 0; n < values.length; n++) {
            switch (tag.b) {
                case 3:
                    values[n] = a.readUnsignedShort();
                    break;
                case 8:
                    values[n] = (short) a.readUnsignedShort();
                    break;
                case 4:
                case 5:
                    values[n] = a.readUnsignedInt();
                    break;
                default:
                    values[n] = (int) a.readUnsignedInt();
                    break;
            }
        }
        tag.f = values;
    }

    private i_2 readTag() throws IOException {
        short id = (short) a.readUnsignedShort();
        short type = (short) a.readUnsignedShort();
        long count = a.readUnsignedInt();
        int valueStart = a.a;
        if (type < 1 || type >= SIZES.length || count * SIZES[type] > end) {
            a.skipTo(valueStart + 4);
            return null;
        }
        i_2 tag = new i_2(id, type, (int) count, e);
        if (count * SIZES[type] > 4) {
            tag.g = (int) a.readUnsignedInt();
        } else {
            tag.g = valueStart;
            g(tag);
            a.skipTo(valueStart + 4);
        }
        return tag;
    }

    private void check(i_2 tag) {
        int id = tag.a & 0xffff;
        if (tag.f == null) {
            if (e == 1 && id == 0x0111) {
                p.put(tag.g, new e(tag, false));
            }
            return;
        }
        if (e == 0 && id == 0x8769) {
            register(2, tag.b(0));
        } else if (e == 0 && id == 0x8825) {
            register(4, tag.b(0));
        } else if (e == 2 && id == 0xa005) {
            register(3, tag.b(0));
        } else if (e == 1 && id == 0x0201) {
            put(tag.b(0), new Strip(3, 0));
        } else if (e == 1 && id == 0x0202) {
            i = tag;
        } else if (e == 1 && id == 0x0111) {
            for (int n = 0; n < tag.count; n++) {
                put(tag.b(n), new Strip(4, n));
            }
        } else if (e == 1 && id == 0x0117) {
            h = tag;
        }
    }

    private void register(int ifd, long offset) {
        put(offset, ifd);
    }

    private void put(long offset, Object event) {
        if (offset > 0 && offset < end) {
            p.put((int) offset, event);
        }
    }
}
