/*
 * Input filter for plate fields that keeps only letters, digits and dashes from each inserted text
 * and uppercases it.
 */
package nl.renratro.kentekenspel;

import android.text.InputFilter;
import android.text.Spanned;

public class KentekenInputFilter implements InputFilter{
	
	@Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
		String out = "";
		
        for (int i = start; i < end; i++) {
          char c = source.charAt(i);
          
          if (Character.isDigit(c) || Character.isLetter(c) || c=='-')
            out += c;
        }
        
        // A six-character insert, such as a paste, gets dashes: ab12cd gives AB-12-CD and 1abc23
        // gives 1-ABC-23. A single typed character never reaches this branch.
        if(out.length()==6){
        	if((Character.isDigit(out.charAt(0)) && Character.isDigit(out.charAt(1))) || (Character.isLetter(out.charAt(0)) && Character.isLetter(out.charAt(1)))){
        		out = out.substring(0, 2) + "-" + out.substring(2, 4) + "-" + out.substring(4);
			}else{
				out = out.substring(0, 1) + "-" + out.substring(1, 4) + "-" + out.substring(4);
			}
        }
        
        return out.toUpperCase();
    }
}
