/*
 * Recycles byte arrays so buffers are reused instead of reallocated, within a total budget of
 * sizeLimit bytes. recentlyUsed keeps pooled arrays in return order for eviction, bySize keeps the
 * same arrays sorted by ascending length for smallest-fit lookup, and currentSize is the sum of
 * their lengths. getBuffer may return an array longer than requested. Example: with limit 10
 * holding a 4-byte array then a 6-byte array, returning a 5-byte array makes 15; trim evicts the
 * 4-byte array (11), then the 6-byte array (5).
 */
package f.e0.e.o.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {

    public List<byte[]> recentlyUsed;
    public List<byte[]> bySize;

    public int currentSize;

    public final int sizeLimit;

    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    public ByteArrayPool(int sizeLimit) {
        recentlyUsed = new LinkedList<byte[]>();
        bySize = new ArrayList<byte[]>(64);
        currentSize = 0;
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trim() {
        while (currentSize > sizeLimit) {
            byte[] buffer = recentlyUsed.remove(0);
            bySize.remove(buffer);
            currentSize -= buffer.length;
        }
    }

    /**
     * Scans in ascending length, so the first match is the smallest array that fits. When none
     * fits, it allocates exactly minLength without touching the pool.
     */
    public synchronized byte[] getBuffer(int minLength) {
        int size = bySize.size();
        for (int i = 0; i < size; i++) {
            byte[] buffer = bySize.get(i);
            if (buffer.length >= minLength) {
                currentSize -= buffer.length;
                bySize.remove(i);
                recentlyUsed.remove(buffer);
                return buffer;
            }
        }
        return new byte[minLength];
    }

    public synchronized void returnBuffer(byte[] buffer) {
        // An array larger than the whole budget could never stay pooled, so it is dropped at once.
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }
        recentlyUsed.add(buffer);
        // A negative binarySearch result encodes the insertion point as -(point)-1, which is
        // decoded here to keep bySize sorted.
        int bufferIndex = Collections.binarySearch(bySize, buffer, SIZE_COMPARATOR);
        if (bufferIndex < 0) {
            bufferIndex = -bufferIndex - 1;
        }
        bySize.add(bufferIndex, buffer);
        currentSize += buffer.length;
        trim();
    }
}
