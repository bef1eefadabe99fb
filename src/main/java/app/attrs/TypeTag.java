/*
 * Creates labelled type tags whose ids come from one shared atomic counter; forType derives the
 * label from a class, and create pairs any label with the next id.
 */
package app.attrs;

import java.util.concurrent.atomic.AtomicLong;

import com.google.common.base.Preconditions;

public final class TypeTag
{
	/**
	 * incrementAndGet makes the first id 1 and gives concurrent create calls distinct ids; the
	 * public constructor takes any id and skips the counter.
	 */
	public static final AtomicLong counter = new AtomicLong();

	/**
	 * Name of the type this tag identifies.
	 */
	public final String typeName;

	/**
	 * Optional description of this TypeTag.
	 */
	public final String description;

	/**
	 * Unique identifier for this TypeTag.
	 */
	public final long id;

	public TypeTag(String typeName, String description, long id)
	{
		Preconditions.checkNotNull(typeName, "typeName");
		Preconditions.checkArgument(!typeName.isEmpty(), "empty type");
		this.typeName = typeName;
		this.description = description;
		this.id = id;
	}

	public static TypeTag forType(Class<?> type, String description)
	{
		Preconditions.checkNotNull(type, "type");
		String typeName = type.getSimpleName();
		if (typeName.isEmpty())
		{
			// Anonymous classes have an empty simple name, so the package prefix and its dot are
			// cut from the full name; for example, a.b.Outer$1 in package a.b becomes Outer$1.
			typeName = type.getName().substring(type.getPackage().getName().length() + 1);
		}
		return TypeTag.create(typeName, description);
	}

	public static TypeTag create(String name, String description)
	{
		return new TypeTag(name, description, TypeTag.counter.incrementAndGet());
	}

	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Renders, for example, Foo<3>: (note), or only Foo<3> when there is no description.
		sb.append(typeName + "<" + id + ">");
		if (description != null)
		{
			sb.append(": (");
			sb.append(description);
			sb.append(')');
		}
		return sb.toString();
	}

}
