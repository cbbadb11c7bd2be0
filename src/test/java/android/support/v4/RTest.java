/*
 * Checks, through reflection, that the generated R classes of android.support.v4 and
 * com.google.android.gms are well formed and identical. The fields helper reads one nested class's
 * static values by name, and types lists the nested class names. The first test checks that each
 * listed type has unique ids sharing the 0x7f top byte and a type byte of its own. The second test
 * compares the two classes field by field. The third test checks that each styleable array is
 * ascending and that each index constant points at its attribute.
 */
package android.support.v4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.junit.Test;

public class RTest
{
  /**
   * The styleable class is left out because it holds arrays and indexes rather than packed ids.
   */
  private static final String[] TYPES = { "anim", "attr", "bool", "color", "dimen", "drawable", "id", "integer",
      "layout", "menu", "raw", "string", "style", "xml" };

  /** The static fields of a nested class of R, by name. */
  private static Map<String, Object> fields(Class<?> r, String type) throws Exception
  {
    Map<String, Object> byName = new TreeMap<>();
    // Nested classes are loaded by their binary name, such as R$layout, and null is passed to get
    // because the fields are static.
    for (Field f : Class.forName(r.getName() + "$" + type).getDeclaredFields())
      byName.put(f.getName(), f.get(null));
    return byName;
  }

  private static Set<String> types(Class<?> r)
  {
    Set<String> names = new HashSet<>();
    for (Class<?> c : r.getDeclaredClasses())
      names.add(c.getSimpleName());
    return names;
  }

  @Test
  public void idsAreUniquePerTypeWithOneTypeByteEach() throws Exception
  {
    Set<String> expected = new HashSet<>(Arrays.asList(TYPES));
    expected.add("styleable");
    assertEquals(expected, types(R.class));
    Set<Integer> typeBytes = new HashSet<>();
    for (String type : TYPES)
    {
      Map<String, Object> ids = fields(R.class, type);
      assertTrue(type, !ids.isEmpty());
      Set<Object> seen = new HashSet<>();
      // The type byte is bits 16 to 23, so an id of 0x7f030005 gives 0x03.
      int typeByte = ((Integer) ids.values().iterator().next() >> 16) & 0xff;
      for (Map.Entry<String, Object> e : ids.entrySet())
      {
        int id = (Integer) e.getValue();
        String where = type + "." + e.getKey();
        assertTrue(where + " repeats an id", seen.add(id));
        // An unsigned shift keeps the top byte positive, so it can be compared with 0x7f.
        assertEquals(where, 0x7f, id >>> 24);
        assertEquals(where, typeByte, (id >> 16) & 0xff);
      }
      assertTrue(type + " shares its type byte", typeBytes.add(typeByte));
    }
  }

  @Test
  public void playServicesClassMatchesSupportClass() throws Exception
  {
    Class<?> gms = com.google.android.gms.R.class;
    assertEquals(types(R.class), types(gms));
    for (String type : types(R.class))
    {
      Map<String, Object> support = fields(R.class, type);
      Map<String, Object> play = fields(gms, type);
      assertEquals(type, support.keySet(), play.keySet());
      for (String name : support.keySet())
      {
        Object value = support.get(name);
        // Arrays are compared element by element, because equals on arrays only checks identity.
        if (value instanceof int[])
          assertArrayEquals(type + "." + name, (int[]) value, (int[]) play.get(name));
        else
          assertEquals(type + "." + name, value, play.get(name));
      }
    }
  }

  @Test
  public void styleableIndexesPointAtTheirAttrs() throws Exception
  {
    for (Class<?> r : Arrays.asList(R.class, com.google.android.gms.R.class))
    {
      Map<String, Object> styleable = fields(r, "styleable");
      Map<String, Object> attrs = fields(r, "attr");
      for (Map.Entry<String, Object> e : styleable.entrySet())
      {
        String name = e.getKey();
        String where = r.getName() + ".styleable." + name;
        if (e.getValue() instanceof int[])
        {
          int[] slots = (int[]) e.getValue();
          // Strict ordering also rejects repeated attributes.
          for (int i = 1; i < slots.length; i++)
            assertTrue(where + " is out of order at " + i, slots[i - 1] < slots[i]);
          continue;
        }
        // The longest matching array name wins: for arrays A and A_B, the field A_B_c belongs to
        // A_B.
        String array = null;
        for (String candidate : styleable.keySet())
          if (styleable.get(candidate) instanceof int[] && name.startsWith(candidate + "_")
              && (array == null || candidate.length() > array.length()))
            array = candidate;
        assertNotNull(where + " has no array", array);
        int[] slots = (int[]) styleable.get(array);
        int index = (Integer) e.getValue();
        assertTrue(where + " lies outside " + array, index >= 0 && index < slots.length);
        // Removing the array name and underscore leaves the attribute name, so
        // ActionBar_background gives background.
        String attr = name.substring(array.length() + 1);
        // Attributes with the android_ prefix have no field in this R.attr, so only their upper
        // half is checked against 0x0101.
        if (attr.startsWith("android_"))
          assertEquals(where, 0x0101, slots[index] >>> 16);
        else
          assertEquals(where, attrs.get(attr), slots[index]);
      }
    }
  }
}
