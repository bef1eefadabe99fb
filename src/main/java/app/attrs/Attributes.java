package app.attrs;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Immutable set of values keyed by Key instance. Two Keys with the same name are still different
 * keys.
 */
public final class Attributes
{
	public final Map<Key<?>, Object> data;
	/**
	 * Shared empty instance, and the base of every new Builder.
	 */
	public static final Attributes EMPTY = new Attributes(Collections.emptyMap());

	public static Builder newBuilder()
	{
		return new Builder(EMPTY);
	}

	public Builder toBuilder()
	{
		return new Builder(this);
	}

	public Attributes(Map<Key<?>, Object> data)
	{
		this.data = data;
	}

	public static final class Key<T>
	{
		public final String name;

		public Key(String name)
		{
			this.name = name;
		}

		public String toString()
		{
			return name;
		}
	}

	public static final class Builder
	{

		public Map<Key<?>, Object> entries;
		public Attributes base;

		public Builder(Attributes base)
		{
			this.base = base;
		}

		public <T> Builder put(Key<T> key, T value)
		{
			if (entries == null)
			{
				// Identity map, so lookups match the exact Key object rather than its name.
				entries = new IdentityHashMap<Key<?>, Object>(1);
			}
			this.entries.put(key, value);
			return this;
		}

		/**
		 * Returns an {@link Attributes} with the desired values.
		 */
		public Attributes build()
		{
			// Values from put win. Base entries are copied only for keys not set again. With no
			// put call, the same base instance is returned.
			if (entries != null)
			{
				for (Map.Entry<Key<?>, Object> entry: base.data.entrySet())
				{
					if (!entries.containsKey(entry.getKey()))
					{
						entries.put(entry.getKey(), entry.getValue());
					}
				}
				base = new Attributes(entries);
				// Cleared so that a later put starts a new map instead of changing the Attributes
				// just built.
				entries = null;
			}
			return base;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}

		Attributes that = (Attributes) obj;

		if (data.size() != that.data.size())
		{
			return false;
		}
		for (Map.Entry<Key<?>, Object> entry: data.entrySet())
		{
			if (!that.data.containsKey(entry.getKey()))
			{
				return false;
			}
			if (!Objects.equal(entry.getValue(), that.data.get(entry.getKey())))
			{
				return false;
			}
		}
		return true;
	}

	
	public int hashCode()
	{
		int hashCode = 0;
		// A sum ignores iteration order, so equal maps give equal hashes.
		for (Map.Entry<Key<?>, Object> entry : data.entrySet())
		{
			hashCode += Arrays.hashCode(new Object[]
				{entry.getKey(), entry.getValue()});
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		return data.toString();
	}
}
