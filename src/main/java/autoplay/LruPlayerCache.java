package autoplay;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruPlayerCache extends LinkedHashMap<Integer, PlayerHolder> {
  private int maxSize;

  LruPlayerCache(int maxSize) {
    super(maxSize, 0.75f, true);
    this.maxSize = maxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<Integer, PlayerHolder> eldest) {
    // Entries keep access order, so the least recently used holder is dropped once the size exceeds
    // maxSize.
    return size() > maxSize;
  }
}
