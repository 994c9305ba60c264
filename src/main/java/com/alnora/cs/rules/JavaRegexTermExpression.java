/*
 * Treats the term text as a Java regular expression. The pattern is not serialized, so it is
 * recompiled when the object is read back.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;

import java.util.regex.Pattern;

public class JavaRegexTermExpression extends TermExpression {
        
    final transient Pattern pattern;

    public JavaRegexTermExpression( String regex ) {
        super( regex ); 
        pattern = Pattern.compile( expression );
    }

    JavaRegexTermExpression( VISerializeReader reader ) throws DeSerializeException {
        super( reader );
        pattern = Pattern.compile( expression );
    }

    public boolean isTrue( String entryName ) {
        // find() matches anywhere, so "site1" matches "mysite10".
        return pattern.matcher( entryName ).find();
    }
}
