/*
 * Tests for Attributes and TypeTag. Two keys built with the same name must stay separate entries,
 * and a builder must copy data rather than share it with what it built. Equality and hash must not
 * depend on insertion order. Each TypeTag.create must take the next id, and its text shows the
 * name, the id and an optional detail.
 */
package app.attrs;

import static org.junit.Assert.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class AttrsTest {
    /**
     * a and b share the name "k", so the tests show that keys are told apart by instance, not by
     * name.
     */
    private final Attributes.Key<String> a = new Attributes.Key<>("k");
    private final Attributes.Key<String> b = new Attributes.Key<>("k");

    @Test
    public void builderHoldsBothKeys() {
        Attributes attrs = Attributes.newBuilder().put(a, "1").put(b, "2").build();
        assertEquals("1", attrs.data.get(a));
        assertEquals("2", attrs.data.get(b));
        assertEquals(2, attrs.data.size());
    }

    @Test
    public void attributesRules() {
        // An empty build gives the shared EMPTY, and rebuilding without changes gives back the
        // same instance.
        assertSame(Attributes.EMPTY, Attributes.newBuilder().build());
        Attributes base = Attributes.newBuilder().put(a, "1").put(b, "2").build();
        assertSame(base, base.toBuilder().build());

        Attributes.Builder builder = base.toBuilder().put(a, "3");
        Attributes later = builder.build();
        assertEquals("3", later.data.get(a));
        assertEquals("2", later.data.get(b));
        assertEquals("1", base.data.get(a));
        // A put into the builder after a build must not change the object already built.
        builder.put(a, "4").build();
        assertEquals("3", later.data.get(a));

        Map<Attributes.Key<?>, Object> ab = new LinkedHashMap<>(), ba = new LinkedHashMap<>();
        ab.put(a, "1");
        ab.put(b, "2");
        ba.put(b, "2");
        ba.put(a, "1");
        // Maps holding the same entries in opposite orders both equal base and hash alike.
        assertEquals(base, new Attributes(ab));
        assertEquals(base, new Attributes(ba));
        assertEquals(new Attributes(ab).hashCode(), new Attributes(ba).hashCode());
        assertNotEquals(base, later);
        // Without b the attributes are unequal, even though a holds the same value.
        assertNotEquals(base, Attributes.newBuilder().put(a, "1").build());
    }

    @Test
    public void createGivesIdsAndText() {
        TypeTag first = TypeTag.create("Foo", "bar");
        TypeTag second = TypeTag.create("Foo", null);
        // A create that follows takes the next id: if first has id 7, second has 8 and their texts
        // are "Foo<7>: (bar)" and "Foo<8>".
        assertEquals(first.id + 1, second.id);
        assertEquals("Foo<" + first.id + ">: (bar)", first.toString());
        assertEquals("Foo<" + second.id + ">", second.toString());
    }

    @Test
    public void typeTagRules() {
        // The expected name is the class name without its package, so an anonymous class gives
        // "AttrsTest$1".
        assertEquals("AttrsTest", TypeTag.forType(AttrsTest.class, null).typeName);
        assertEquals("AttrsTest$1", TypeTag.forType(new Object() {}.getClass(), null).typeName);
        // An empty name must throw IllegalArgumentException, and a null name NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> TypeTag.create("", null));
        assertThrows(NullPointerException.class, () -> TypeTag.create(null, null));
    }
}
