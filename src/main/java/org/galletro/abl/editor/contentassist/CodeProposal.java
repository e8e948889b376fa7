package org.galletro.abl.editor.contentassist;

import com.daltelin.core.metadata.IBufferInfo;
import com.daltelin.core.metadata.ICodeContainerInfo;
import com.daltelin.core.metadata.ICodeElementInfo;
import com.daltelin.core.metadata.IColumnInfo;
import com.daltelin.core.metadata.IDataType;
import com.daltelin.core.metadata.IDatasetInfo;
import com.daltelin.core.metadata.IElementDescriptor;
import com.daltelin.core.metadata.IEventInfo;
import com.daltelin.core.metadata.IFunctionInfo;
import com.daltelin.core.metadata.IIndexInfo;
import com.daltelin.core.metadata.IMemberInfo;
import com.daltelin.core.metadata.IMethodInfo;
import com.daltelin.core.metadata.IPackageInfo;
import com.daltelin.core.metadata.IParameterInfo;
import com.daltelin.core.metadata.IProcedureFolderInfo;
import com.daltelin.core.metadata.ITempTableInfo;
import com.daltelin.core.metadata.ITypeInfo;
import com.daltelin.core.metadata.IVariableInfo;

import java.util.StringTokenizer;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Point;

/**
 * The Class that takes care of all code elements
 * proposals 
 * 
 *
 */
public class CodeProposal extends CompletionProposal
{
    /** The info. */
    private ICodeElementInfo info;
    
    /** The descriptor. */
    private IElementDescriptor descriptor;
    
    /**
     * Instantiates a new code proposal.
     * 
     * @param replacementOffset the replacement offset
     * @param length the length
     * @param info the info
     */
    public CodeProposal(int replacementOffset, int length, ICodeElementInfo info)
    {
        super(replacementOffset, length, info);

        // The descriptor is not resolved here; getDescriptor fetches it from info on first use.
        this.info = info;
    }

    /*
     * @see ICompletionProposal#getAdditionalProposalInfo()
     */

    public String getAdditionalProposalInfo()
    {
        // Returns null when the element has no descriptor, so the proposal then shows no extra
        // information.
        IElementDescriptor desc = getDescriptor();

        if (desc != null)
        {
            return desc.getFullDescription();
        }

        return null;
    }

    /*
     * @see ICompletionProposal#getDisplayString()
     */

    @Override
    public String getDisplayString()
    {
        IElementDescriptor desc = getDescriptor();

        if (desc != null)
        {
            return desc.getLabel();
        }

        return null;
    }

    /**
     * Gets the descriptor.
     * 
     * @return the descriptor
     */
    protected IElementDescriptor getDescriptor()
    {
        // The descriptor is fetched once and cached. A null result is not cached, so it is fetched
        // again on the next call.
        if (descriptor == null)
        {
            descriptor = info.getDescription();
        }

        return descriptor;
    }

    /**
     * Returns the cursor position after the proposal is inserted.
     * 
     * @param document the document
     * @return the selection
     */
    @Override
    public Point getSelection(IDocument document)
    {
        // Only methods and functions move the cursor. Every other hit uses the default selection
        // from the superclass.
        if (hit instanceof IMethodInfo || hit instanceof IFunctionInfo) {
            IParameterInfo[] parameters = null;
            if (hit instanceof IMethodInfo) {
                IMethodInfo methodInfo = (IMethodInfo) hit;
                parameters = methodInfo.getParameters();
            }
            else
            {
                IFunctionInfo functionInfo = (IFunctionInfo) hit;
                parameters = functionInfo.getParameters();
            }
            // With assistBrkt false, a method with no parameters falls through to the default
            // selection. Only the branch for a method with parameters returns its own point.
            boolean assistBrkt = false;
            if (parameters == null || parameters.length == 0) {
                if (assistBrkt) {
                    // We have completed the name of a method and it has no parameters, so place the cursor after the '()'
                    String replacementString = getReplacementString(document);
                    if (replacementString != null) {
                        return new Point(replacementOffset + replacementString.length() + 1, 0);
                    }
                }
            } else {
                if (!assistBrkt) {
                    //We have completed the name of a method and it has parameters, so place the cursor before the ')'
                    String replacementString = getReplacementString(document);
                    if (replacementString != null) {
                        // Example: offset 10 and a replacement string of length 5 give Point(14,
                        // 0), a caret with an empty selection.
                        return new Point(replacementOffset + replacementString.length() - 1, 0);
                    }
                }
            }
        }

        return super.getSelection(document);
    }

	/**
	 * Returns the part of the replacement string that still has to be inserted after what the user
	 * has already typed.
	 */
	public String getOriginalString(IDocument document) {
		String replacementStr = getReplacementString(document);
		String originalString = "";
		try {
			// If the range is invalid, originalString stays empty. Every replacement starts with
			// "", so the method then returns the whole replacement.
			originalString = document.get(replacementOffset, replacementLength);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		// The typed text is either complete already or is not a prefix of the replacement. In both
		// cases the whole replacement is used.
		if (originalString.equals(replacementStr) || !replacementStr.startsWith(originalString)) {
			return replacementStr;
		}
		// A "/" wins over a ".". The index can be applied to replacementStr because replacementStr
		// starts with originalString.
		int index = originalString.lastIndexOf("/");
		if (index != -1) {
			// Example: typed "com/foo/Ba" and replacement "com/foo/Bar" give index 7, so "Bar" is
			// returned.
			return replacementStr.substring(index + 1);
		}

		index = originalString.lastIndexOf(".");
		if (index != -1) {
			return replacementStr.substring(index + 1);
		}
		return replacementStr;
	}
      
    /*
     * Builds the text that replaces the typed prefix.
     */
    protected String getReplacementString(IDocument document)
    {
        // The instanceof chain takes the first match, so a hit that implements several of these
        // interfaces gets the earliest branch. Containers insert their full name and the other
        // kinds insert their simple name; methods and functions with parameters add them in brackets.
        StringBuilder replacementString = new StringBuilder();
       
        if (hit instanceof ICodeContainerInfo)
        {
            ICodeContainerInfo containerInfo = (ICodeContainerInfo) hit;
            replacementString.append(containerInfo.getFullName());
        }
        else if (hit instanceof IEventInfo)
        {
            IEventInfo eventInfo = (IEventInfo) hit;
            String name = eventInfo.getName();
            replacementString.append(name);
        }
        else if (hit instanceof IMethodInfo)
        {
            IMethodInfo methodInfo = (IMethodInfo) hit;
            String name = methodInfo.getName();
            replacementString.append(name);
            IParameterInfo[] parameters = methodInfo.getParameters();
            if (parameters != null && parameters.length > 0)
                replacementString.append(getReplacementParameterString(parameters));
        } 
        else if (hit instanceof ITempTableInfo)
        {
            ITempTableInfo tempTableInfo = (ITempTableInfo) hit;
            replacementString.append(tempTableInfo.getName());
        }
        else if (hit instanceof IVariableInfo)
        {
        	IVariableInfo variableInfo = (IVariableInfo)hit;
            replacementString.append(variableInfo.getName());
        }
        else if (hit instanceof IDatasetInfo)
        {
            IDatasetInfo datasetInfo = (IDatasetInfo) hit;
            replacementString.append(datasetInfo.getName());
        }
        else if (hit instanceof IBufferInfo) {
            IBufferInfo buffer = (IBufferInfo) hit;
            replacementString.append(buffer.getName());
        }
        else if (hit instanceof IColumnInfo) {
            IColumnInfo col = (IColumnInfo) hit;
            replacementString.append(col.getName());
        }
        else if (hit instanceof IIndexInfo) {
            IIndexInfo index = (IIndexInfo) hit;
            replacementString.append(index.getName());
        }
        else if (hit instanceof IFunctionInfo)
        {
            IFunctionInfo function = (IFunctionInfo) hit;
            String name = function.getName();
            replacementString.append(name);
            IParameterInfo[] parameters = function.getParameters();
            if (parameters != null && parameters.length > 0)
                replacementString.append(getReplacementParameterString(parameters));
        }
        else
        {
            // Kinds not listed here insert their label.
            replacementString.append(getDisplayString());
        }

        return replacementString.toString();
    }
    
    /*
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();

        // Uses the same first-match order as getReplacementString, plus package, procedure folder,
        // parameter, member and column branches.
        if (hit instanceof ICodeContainerInfo)
        {
            ICodeContainerInfo containerInfo = (ICodeContainerInfo) hit;
            stringBuilder.append(containerInfo.getFullName());
        }
        else if (hit instanceof IEventInfo)
        {
            IEventInfo eventInfo = (IEventInfo) hit;
            stringBuilder.append(eventInfo.getName());
        }
        else if (hit instanceof IMethodInfo)
        {
            IMethodInfo methodInfo = (IMethodInfo) hit;
            stringBuilder.append(methodInfo.getName());
        }
        else if (hit instanceof ITempTableInfo)
        {
            ITempTableInfo tempTableInfo = (ITempTableInfo) hit;
            stringBuilder.append(tempTableInfo.getName());
        }
        else if (hit instanceof IVariableInfo)
        {
        	IVariableInfo variableInfo = (IVariableInfo)hit;
            stringBuilder.append(variableInfo.getName());
        }
        else if (hit instanceof IDatasetInfo)
        {
            IDatasetInfo datasetInfo = (IDatasetInfo) hit;
            stringBuilder.append(datasetInfo.getName());
        }
        else if (hit instanceof IPackageInfo)
        {
            IPackageInfo packageInfo = (IPackageInfo) hit;
            stringBuilder.append(packageInfo.getFullName());
        }
        else if (hit instanceof IProcedureFolderInfo)
        {
            IProcedureFolderInfo procedureFolder = (IProcedureFolderInfo) hit;
            stringBuilder.append(procedureFolder.getFullName());
        }
        else if  (hit instanceof IParameterInfo)
        {
            IParameterInfo parameter = (IParameterInfo)info;
            stringBuilder.append(parameter.getName());
        }
        else if  (hit instanceof IMemberInfo)
        {
            IMemberInfo member = (IMemberInfo)info;
            stringBuilder.append(member.getName());
        }
        else if  (hit instanceof IColumnInfo)
        {
            IColumnInfo column = (IColumnInfo)info;
            stringBuilder.append(column.getName());
        }
        else
        {
            stringBuilder.append(hit.toString());
        }

        return stringBuilder.toString();
    }
    
    /**
     * Gets the parameter string.
     * 
     * @param parameterInfos the parameter infos
     * @return the parameter string
     */
    protected String getParameterString(IParameterInfo[] parameterInfos)
    {
        // Entries are joined with ", " when a descriptor label exists and with "," otherwise. An
        // empty array gives "()".
        StringBuilder builder = new StringBuilder();

        builder.append("(");
        for (int i = 0; i < parameterInfos.length; i++)
        {
            IParameterInfo info = parameterInfos[i];
            IElementDescriptor description = info.getDescription();
            if (description != null)
            {
                builder.append(
                    description.getLabel() +
                    ((i + 1) != parameterInfos.length ? ", " : ""));
            }
            else
            {
                // Without a descriptor, an entry is the mode and the ABL type name separated by a
                // space.
                builder.append(
                    info.getMode() +
                    " " +
                    info.getDataType().getABLName(true) +
                    ((i + 1) != parameterInfos.length ? "," : ""));
            }
        }
        builder.append(")");

        return builder.toString();
    }

    /**
     * Gets the replacement parameter string.
     * 
     * @param parameterInfos the parameter infos
     * @return the replacement parameter string
     */
    protected String getReplacementParameterString(IParameterInfo[] parameterInfos)
    {
        // Example: parameters named x and y give "(x, y)".
        StringBuilder builder = new StringBuilder();

        builder.append("(");
        for (int i = 0; i < parameterInfos.length; i++)
        {
            IParameterInfo info = parameterInfos[i];
            builder.append(info.getName() + ((i + 1) != parameterInfos.length ? ", " : ""));
        }
        builder.append(")");

        return builder.toString();
    }

    /**
     * Gets the fields string.
     * 
     * @param fields the fields
     * @return the fields string
     */
    protected String getFieldsString(IColumnInfo[] fields)
    {
        StringBuffer buffer = new StringBuffer();
        // Fields with a null name are left out. Every written line ends with "\n", the last one
        // too, because i < fields.length always holds inside the loop.
        for (int i = 0; i < fields.length; i++)
        {
            if (fields[i].getName() != null)
            {
                buffer.append(
                	fields[i].getName() +
                    " " +
                    fields[i].getDataType().getABLName(true) +
                    (i < fields.length ? "\n" : ""));
            }
        }
        return buffer.toString();
    }
    
    public static class Parameter extends CodeProposal
    {
        private IParameterInfo info = null;
        
        public Parameter(int replacementOffset, int length,
            IParameterInfo info)
        {
            super(replacementOffset, length, info);
            this.info = info;
        }

        /*
         * @see ICompletionProposal#getDisplayString()
         */
        @Override
        public String getDisplayString()
        {
            // Shows the name followed by the ABL type. If the type is null only the name is shown,
            // and a null name gives a null display.
            IDataType dataType = info.getDataType();
            
            String display = info.getName(); 
            if (display != null && dataType != null)
                display += " " + dataType.getABLName(true);
            
            return display; 
        }
        
        protected String getReplacementString(IDocument document)
        {
            // Inserts only the parameter name, without its type.
            return info.getName();
        }
    }

    /**
     * A completion proposal for a package.
     * 
     */
    public static class Package extends CodeProposal
    {
        /** The Constant PCKG_WILD_CARD. */
        private static final String PCKG_WILD_CARD = ".*.";
        
        /** The append wild card. */
        boolean appendWildCard = false;
        
        IPackageInfo packageInfo;
        
        /**
         * Instantiates a new package.
         * 
         * @param replacementOffset the replacement offset
         * @param length the length
         * @param info the info
         */
        public Package(int replacementOffset, int length, IPackageInfo info)
        {
            // Without the flag, no wild card is appended.
            this(replacementOffset, length, info, false);
        }
        
        /**
         * Instantiates a new package.
         * 
         * @param replacementOffset the replacement offset
         * @param length the length
         * @param info the info
         * @param appendWildCard the append wild card
         */
        public Package(int replacementOffset, int length, IPackageInfo info, boolean appendWildCard)
        {
            super(replacementOffset, length, info);

            this.appendWildCard = appendWildCard;
            packageInfo = info;
        }
        
        /*
         * @see ICompletionProposal#getDisplayString()
         */
        public String getDisplayString()
        {
            IElementDescriptor descriptor = packageInfo.getDescription();

            if (descriptor != null)
            {
                // The label gets ".*." only when appendWildCard was set at construction.
                if (appendWildCard)
                    return descriptor.getLabel() + PCKG_WILD_CARD;
                return descriptor.getLabel();
            }

            return null;
        }

        /*
         * @see Comparable#compareTo(Object)
         */
        public int compareTo(Object other)
        {
            if (other instanceof Package)
            {
                Package otherPackage = (Package) other;
                String displayString1 = getDisplayString();
                String displayString2 = otherPackage.getDisplayString();
                // Packages are ordered by display string only when both display strings are
                // non-null. Otherwise the superclass ordering applies.
                if ((displayString1 != null) && (displayString2 != null))
                {
                    return displayString1.compareTo(displayString2);
                }
            }
            return super.compareTo(other);
        }  
        
        /*
         * Builds the package name to insert, with the wild card when requested.
         */
        protected String getReplacementString(IDocument document)
        {
            // Parts of the name that contain spaces are quoted before the wild card is added.
            String packName = getPackageNameWithQuotationMarks(packageInfo.getName());
            if (appendWildCard)
                return packName + PCKG_WILD_CARD;
            else
                return packName;
        }
        
        /**
         * Returns the given package name with each period-separated part
         * that contains a space enclosed in quotation marks.
         * 
         * @param packageName the given package name
         * @return the package name with quotation marks
         */
        private String getPackageNameWithQuotationMarks(String packageName)
        {
            // A null or empty name gives an empty replacement.
            if (packageName == null || "".equals(packageName)) //$NON-NLS-1$
                return ""; //$NON-NLS-1$
            
            // returnDelims is true, so the periods come back as tokens and are copied through
            // unchanged.
            StringTokenizer tokenizer = new StringTokenizer(packageName, ".", true); //$NON-NLS-1$
            StringBuffer buffer = new StringBuffer();
            
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                // Example: my pkg.sub becomes "my pkg".sub. Only the part with the space is
                // quoted.
                buffer.append((token.indexOf(" ") != -1) ? "\""+token+"\"" : token); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
            
            return ((buffer.length() == 0) ? packageName : buffer.toString());
        }
    }

    /**
     * Can be used to perform filtering based on the full type for example. We
     * must do if else to give precedence in displaying
     * 
     */
    public static class Type extends CodeProposal
    {
        ITypeInfo typeInfo;

        public Type(int replacementOffset, int length, ITypeInfo info)
        {
            super(replacementOffset, length, info);

            typeInfo = info;
        }

        protected boolean isValidPrefix(String prefix, IDocument document)
        {
            // right now, just checking internal and external name
            if (isPrefix(prefix, typeInfo.getName()))
            {
                return true;
            }

            // A prefix matches if it matches either the short name or the full name.
            return isPrefix(prefix, typeInfo.getFullName());
        }
    }

    /**
     * This is a simple overriding of the replacement string
     * 
     *
     */
    public static class GenericType extends Type
    {
        ITypeInfo typeInfo;

        public GenericType(int replacementOffset, int length, ITypeInfo info)
        {
            super(replacementOffset, length, info);

            typeInfo = info;
        }

        /*
         * Replaces a backtick followed by digits (such as `1) with <>
         */
        protected String getReplacementString(IDocument document)
        {
            // Type does not override getReplacementString, so this is the CodeProposal text.
            String internalTypeName = super.getReplacementString(document);
            if (internalTypeName != null)
            {
                // Example: "List`1" becomes "List<>". A backtick with no digits after it is
                // replaced as well.
                return internalTypeName.replaceAll("`\\d*", "<>");
            }
            return "";
        }
    }

    public static class ProcedureFolder extends CodeProposal
    {
        IProcedureFolderInfo procFolder;

        public ProcedureFolder(int replacementOffset, int length,
            IProcedureFolderInfo procFolder)
        {
            super(replacementOffset, length, procFolder);

            this.procFolder = procFolder;
        }

        protected String getReplacementString(IDocument document)
        {
            String name = procFolder.getName();
            // This tests case-insensitively whether the name ends in "pl", for example "lib.PL".
            // For names shorter than two characters the offset is negative, regionMatches returns
            // false, and "/" is appended.
            if (name.regionMatches(true, name.length() - 2, "pl", 0, 2))
            {
                // Example: "lib.pl" becomes "lib.pl<<", while "src" becomes "src/".
                return name + "<<";
            }
            else
            {
                return name + "/";
            }
        }
    }

}
