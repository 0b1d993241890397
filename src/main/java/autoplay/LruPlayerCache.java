package autoplay;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruPlayerCache extends LinkedHashMap<Integer, PlayerHolder> {
  private int maxSize;

  LruPlayerCache(int maxSize) {
    super(maxSize);
    this.maxSize = maxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<Integer, PlayerHolder> eldest) {
    // Entries keep insertion order, so the earliest added holder is dropped once the size exceeds
    // maxSize.
    return size() > maxSize;
  }
}
