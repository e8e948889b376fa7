/*
 * Tests the text that CodeProposal, its nested kinds and Member produce: display strings,
 * replacement strings, the original string left after the typed qualifier, and the selection after
 * insertion. Metadata elements are dynamic proxies from element, which answer each getter by
 * method name from a map. Unmapped getters return null, so each test sets only what the code under
 * test reads. DOCUMENT is a shared text, and the tests address its words by offset.
 */
package org.galletro.abl.editor.contentassist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.daltelin.core.metadata.IColumnInfo;
import com.daltelin.core.metadata.IDataType;
import com.daltelin.core.metadata.IElementDescriptor;
import com.daltelin.core.metadata.IFunctionInfo;
import com.daltelin.core.metadata.IMemberInfo;
import com.daltelin.core.metadata.IMethodInfo;
import com.daltelin.core.metadata.IPackageInfo;
import com.daltelin.core.metadata.IParameterInfo;
import com.daltelin.core.metadata.IProcedureFolderInfo;
import com.daltelin.core.metadata.ITypeInfo;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.Document;
import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.Test;

class CodeProposalTest {

	/**
	 * An element of the given type whose getters answer the given name and value pairs.
	 */
	static <T> T element(Class<T> type, Object... answers) {
		// Answers alternate between a getter name and its value, and an odd count fails at i + 1.
		// Keys are method names only, so overloads share one answer and arguments are ignored.
		// Returning null for a primitive return type would throw NullPointerException.
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (int i = 0; i < answers.length; i += 2)
			map.put(answers[i], answers[i + 1]);
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> map.get(method.getName())));
	}

	static IElementDescriptor label(String label) {
		return element(IElementDescriptor.class, "getLabel", label);
	}

	/**
	 * Offsets: "acme.Ord" is 0–7, "src/su" is 9–14, "x.y/ab" is 16–21, "List" is 23–26 and "Calc"
	 * is 28–31. The text is 32 characters long.
	 */
	static final Document DOCUMENT = new Document("acme.Ord src/su x.y/ab List Calc");

	@Test
	void displayAndReplacementFollowTheElementKind() {
		// A type displays its description label but inserts its full qualified name.
		ITypeInfo type = element(ITypeInfo.class, "getFullName", "acme.Order", "getDescription", label("Order"));
		assertEquals("Order", new CodeProposal(0, 0, type).getDisplayString());
		assertEquals("acme.Order", new CodeProposal(0, 0, type).getReplacementString(DOCUMENT));
		assertEquals("Name", new CodeProposal(0, 0, element(IColumnInfo.class, "getName", "Name")).getReplacementString(DOCUMENT));
		assertEquals("Calc", new CodeProposal(0, 0, element(IFunctionInfo.class, "getName", "Calc")).getReplacementString(DOCUMENT));
		IMemberInfo member = element(IMemberInfo.class, "getName", "Qty", "getDescription", label("Qty AS INTEGER"));
		// Unlike a plain CodeProposal, a Member inserts its description label rather than its
		// name.
		assertEquals("Qty AS INTEGER", new Member(0, 0, member).getReplacementString(DOCUMENT));
		// With no answers at all, the display string is null rather than an exception.
		assertNull(new CodeProposal(0, 0, element(IMemberInfo.class)).getDisplayString());
	}

	@Test
	void originalStringIsWhatFollowsTheTypedQualifier() {
		ITypeInfo type = element(ITypeInfo.class, "getFullName", "acme.Order");
		// Offset 0 with length 8 covers "acme.Ord". The typed "acme." qualifier is stripped from
		// "acme.Order", leaving "Order". The range at 9, which covers "src/su", is not a prefix of
		// the name, so the whole name comes back.
		assertEquals("Order", new CodeProposal(0, 8, type).getOriginalString(DOCUMENT));
		assertEquals("acme.Order", new CodeProposal(9, 6, type).getOriginalString(DOCUMENT));
		IProcedureFolderInfo folder = element(IProcedureFolderInfo.class, "getName", "src/sub");
		// Against the typed "src/su", the folder "src/sub" yields the part after the slash plus a
		// trailing slash.
		assertEquals("sub/", new CodeProposal.ProcedureFolder(9, 6, folder).getOriginalString(DOCUMENT));
		ITypeInfo slashed = element(ITypeInfo.class, "getFullName", "x.y/abc");
		// "x.y/ab" at offset 16 strips up to the slash, leaving "abc". A length of 99 runs past
		// the end of the document, and the full name is returned instead of throwing.
		assertEquals("abc", new CodeProposal(16, 6, slashed).getOriginalString(DOCUMENT));
		assertEquals("x.y/abc", new CodeProposal(16, 99, slashed).getOriginalString(DOCUMENT));
	}

	@Test
	void methodWithParametersInsertsThemAndStopsBeforeTheClosingBracket() {
		IParameterInfo[] parameters = { element(IParameterInfo.class, "getName", "x"), element(IParameterInfo.class, "getName", "y") };
		IMethodInfo withParameters = element(IMethodInfo.class, "getName", "Calc", "getParameters", parameters);
		// The selection is a caret at offset plus text length minus one: 10 + 10 − 1 = 19, which
		// sits just before ")". Without parameters the caret lands at 10 + 4 = 14, right after the
		// name.
		assertEquals("Calc(x, y)", new CodeProposal(10, 0, withParameters).getReplacementString(DOCUMENT));
		assertEquals(new Point(19, 0), new CodeProposal(10, 0, withParameters).getSelection(DOCUMENT));
		IMethodInfo withoutParameters = element(IMethodInfo.class, "getName", "Calc", "getParameters", new IParameterInfo[0]);
		assertEquals(new Point(14, 0), new CodeProposal(10, 0, withoutParameters).getSelection(DOCUMENT));
	}

	@Test
	void packageTypeFolderAndParameterTexts() {
		IPackageInfo pkg = element(IPackageInfo.class, "getName", "my pkg.sub", "getDescription", label("my pkg.sub"));
		// The package segment that contains a space is quoted. The true flag appends ".*." to both
		// texts, but the display string stays unquoted.
		assertEquals("\"my pkg\".sub", new CodeProposal.Package(0, 0, pkg).getReplacementString(DOCUMENT));
		assertEquals("\"my pkg\".sub.*.", new CodeProposal.Package(0, 0, pkg, true).getReplacementString(DOCUMENT));
		assertEquals("my pkg.sub.*.", new CodeProposal.Package(0, 0, pkg, true).getDisplayString());

		ITypeInfo generic = element(ITypeInfo.class, "getFullName", "List`1");
		// The backtick arity suffix "`1" becomes an empty "<>".
		assertEquals("List<>", new CodeProposal.GenericType(0, 0, generic).getReplacementString(DOCUMENT));

		// A folder name ending in ".PL" gets "<<" appended, and a plain name gets "/".
		assertEquals("lib.PL<<", new CodeProposal.ProcedureFolder(0, 0,
				element(IProcedureFolderInfo.class, "getName", "lib.PL")).getReplacementString(DOCUMENT));
		assertEquals("x/", new CodeProposal.ProcedureFolder(0, 0,
				element(IProcedureFolderInfo.class, "getName", "x")).getReplacementString(DOCUMENT));

		IDataType integer = element(IDataType.class, "getABLName", "INTEGER");
		// The display string joins the name and the data type's ABL name. With no data type, both
		// display and replacement are just the name.
		assertEquals("qty INTEGER", new CodeProposal.Parameter(0, 0,
				element(IParameterInfo.class, "getName", "qty", "getDataType", integer)).getDisplayString());
		CodeProposal.Parameter untyped = new CodeProposal.Parameter(0, 0, element(IParameterInfo.class, "getName", "qty"));
		assertEquals("qty", untyped.getDisplayString());
		assertEquals("qty", untyped.getReplacementString(DOCUMENT));
	}
}
