package pac1.Bean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// A thread-safe map that drops its least recently used entry past its capacity.
public class ConcurrentLruCache<K, V>
{
  private final Map<K, V> map;

  public ConcurrentLruCache(final int capacity)
  {
    map = Collections.synchronizedMap(new LinkedHashMap<K, V>(16, 0.75f, true)
    {
      protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
      {
        return size() > capacity;
      }
    });
  }

  public V get(K key)
  {
    return map.get(key);
  }

  public void put(K key, V value)
  {
    map.put(key, value);
  }
}
