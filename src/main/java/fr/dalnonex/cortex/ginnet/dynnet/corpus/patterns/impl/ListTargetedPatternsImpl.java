/*
 * Holds patterns whose variables are attribute columns followed directly by target columns, with
 * no label column, and stores each pattern's targets as an ArrayList of Float kept row-aligned
 * with the attributes. setTarget, addTarget, removeTarget and permutPatterns act here first and
 * then repeat the same call on every numerized representation. createPatterns builds those copies
 * as this same class, and getNumerizedPatterns copies the targets into them. saveTargets writes
 * the target table to a text file, one line per pattern.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListTargetedPatternsImpl
    extends ListPatternsImpl
    implements TargetedPatterns
{
    // ***************************************************
    // Data
    protected int nbTarget;
    protected ArrayList targets;

    // ***************************************************
    public ListTargetedPatternsImpl(int nbPattern, int nbAttribute, int nbTarget)
    {
        // Variables are attributes then targets: 4 attributes and 2 targets give 6.
        super(nbPattern, nbAttribute, nbAttribute+nbTarget);
        this.nbTarget = nbTarget;
        // Capacity is set to nbPattern up front; each row is then filled with nbTarget zeros.
        this.targets = new ArrayList(nbPattern);
        for (int pat = 0; pat < nbPattern; pat++) {
            ArrayList tarForPat = new ArrayList(nbTarget);
            for (int outp=0; outp < nbTarget; outp++) {
                tarForPat.add(new Float(0.0f));
            }
            this.targets.add(pat, tarForPat);
        }
    }

    // ***************************************************
    public void removePattern(int index) {
        // The targets row goes with the pattern, so later rows keep their targets.
        super.removePattern(index);
        // remove(int) takes the positional overload, so the row at index goes and later target
        // rows shift down by one.
        targets.remove(index);
    }

    // ***************************************************
    public int getNbTarget() {
        return nbTarget;
    }

    // ***************************************************
    public float[] getTargets(int pattern) {
        // Copies the row into a new primitive array, so changing the result leaves the stored
        // Floats untouched.
        ArrayList temp = (ArrayList) targets.get(pattern);
        float[] ret = new float[temp.size()];
        for (int i=0; i<ret.length; i++) {
            ret[i] = ((Float)temp.get(i)).floatValue();
        }
        return ret;
    }

    // ***************************************************
    public float getTarget(int pattern, int target) {
        // Pattern bounds are checked before target bounds, so a call bad in both reports only the
        // pattern index.
        if (pattern<0) {
            throw new IndexOutOfBoundsException
                (new StringBuffer()
                 .append(pattern)
                 .append(" is not a valid pattern index (< 0)")
                 .toString());
        } else if (pattern>=getNbPattern()) {
            throw new IndexOutOfBoundsException
                (new StringBuffer()
                 .append(pattern)
                 .append(" is not a valid pattern index (>= ")
                 .append(getNbPattern())
                 .append(")")
                 .toString());
        } else if (target<0) {
            throw new IndexOutOfBoundsException
                (new StringBuffer()
                 .append(target)
                 .append(" is not a valid target index (< 0)")
                 .toString());
        } else if (target>=getNbTarget()) {
            throw new IndexOutOfBoundsException
                (new StringBuffer()
                 .append(target)
                 .append(" is not a valid target index (>= ")
                 .append(getNbTarget())
                 .append(")")
                 .toString());
        }
        return ((Float)(((ArrayList)targets.get(pattern))
                             .get(target)))
            .floatValue();
    }

    // ***************************************************
    public void setTarget(int pattern, int target, float what) {
        // No range check of its own; a bad index throws from ArrayList.get or set before any
        // numerized copy is updated.
        ArrayList tar_tmp = (ArrayList)targets.get(pattern);
        tar_tmp.set(target, new Float(what));
        targets.set(pattern, tar_tmp);

        // ** Now, do the same on numerized representations **
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((TargetedPatterns)numerizedPatterns[i])
                .setTarget(pattern, target, what);
        }
    }

    // ***************************************************
    public void saveTargets(String outputFile) {
        BufferedWriter output = null;
        try {
            // FileOutputStream creates or truncates outputFile, and the writer uses the platform
            // default charset.
            FileOutputStream fileStream = new FileOutputStream(outputFile);
            output =
                new BufferedWriter (new OutputStreamWriter (fileStream));
            String out;

            for (int i=0; i<this.getNbPattern(); i++) {
                out = "";
                for (int j=0; j<this.getNbTarget(); j++) {
                    // Each value is followed by a comma, so targets 0.0 and 1.0 give the line
                    // "0.0,1.0,"; with zero targets every line is empty.
                    out     = out + this.getTarget(i, j) + ",";
                }
                output.write(out); output.newLine();
            }
            // Nulling output after a successful close keeps the finally block from closing it a
            // second time.
            output.close();
            output = null;
        } catch (IOException e) {
            // IO failures are only printed to standard error and not rethrown, so the caller sees
            // a normal return either way.
            System.err.println(new StringBuffer()
                               .append("IO error:")
                               .append(e).toString());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // ignored: the first error was already reported
                }
            }
        }
    }

    // ***************************************************
    public void permutPatterns(int a, int b) {
        // Swaps whole rows by reference, so the attributes and target row of a and b move
        // together.
        ArrayList tmpCoord = (ArrayList) attributes.get(a);
        Object    tmpTarget = targets.get(a);
        attributes.set(a, attributes.get(b));
        targets.set(a, targets.get(b));
        attributes.set(b, tmpCoord);
        targets.set(b, tmpTarget);
        // Do the same on all numerized representations
        for (int i=0; i<numerizedPatterns.length; i++) {
            // Each numerized copy swaps the same two rows.
            numerizedPatterns[i].permutPatterns(a, b);
        }
    }

    // ***************************************************
    public void addTarget(int where) {
        // Inserts 0.0 at position where in each row, shifting targets at and after it up; where
        // equal to nbTarget appends.
        for (int pat=0; pat<targets.size(); pat++) {
            ((ArrayList)(targets.get(pat))).add(where, new Float(0.0f));
        }
        nbTarget ++;
        // The new target gets an empty name slot, after the attribute names.
        List names = new ArrayList(Arrays.asList(variableNames));
        // With no label column, a target's name sits at nbAttribute + where: with 4 attributes,
        // where 1 lands at index 5.
        names.add(nbAttribute + where, null);
        // Pre-incrementing nbVariable sizes the array to exactly the new name count.
        variableNames = (String[]) names.toArray(new String[++nbVariable]);
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((TargetedPatterns)numerizedPatterns[i])
                .addTarget(where);
        }
    }

    // **************************************************
    public void removeTarget(int target) {
        // Drops column target from every row, shifting later targets down; an out-of-range index
        // throws from ArrayList.remove on the first row, if there is one.
        for (int pat=0; pat<targets.size(); pat++) {
            ((ArrayList)(targets.get(pat))).remove(target);
        }
        nbTarget --;
        // The target's name goes too, from after the attribute names.
        List names = new ArrayList(Arrays.asList(variableNames));
        // With 4 attributes, target 0's name is at index 4.
        names.remove(nbAttribute + target);
        variableNames = (String[]) names.toArray(new String[--nbVariable]);
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((TargetedPatterns)numerizedPatterns[i])
                .removeTarget(target);
        }
    }


    // ***************************************************
    /**
     * Just a proxy for getVariableName(nbAttribute+index-1).
     * @param index [0..nbTarget[
     * @see #getVariableName(int)
     **/
    public String getTargetName(int index) {
        return this.getVariableName(nbAttribute+index-1);
    }
    // ***************************************************
    public Patterns getNumerizedPatterns(List translator) {
        // super builds the copy from translator; every target value is then copied across row by
        // row through the copy's setTarget.
        TargetedPatterns retour =
            (TargetedPatterns) super.getNumerizedPatterns(translator);
        for (int row=0; row<this.getNbPattern(); row++) {
            for (int colOut=0; colOut<this.getNbTarget(); colOut++) {
                retour.setTarget(row, colOut, this.getTarget(row, colOut));
            }
        }
        return retour;
    }

    // ***************************************************
    protected Patterns createPatterns(int nbPatterns, int nbVariables,
                                      int nbOutput) {
        // The copy gets nbVariables attribute columns and this set's current nbTarget, so the
        // targets copied back by getNumerizedPatterns fit its columns.
        return new ListTargetedPatternsImpl(nbPatterns,
                                            nbVariables,
                                            nbTarget);
    }

    // ***************************************************
    public Object getExpectedResult(int pa) {
        // temp is a new array from getTargets; reading temp[0] needs at least one target column,
        // else ArrayIndexOutOfBoundsException.
        float[] temp = getTargets(pa);
        float max = temp[0];
        for (int i=1; i<temp.length; i++) {
            if (temp[i]>max) {
                // RAW MAX ONLY !
                // HERE ONLY ONE MAX WINS
                max = temp[i];
            }
        }
        // The whole target row is returned as the expected result.
        return temp;
    }
    // ***************************************************
    public int getNbOutput() {
        // Outputs are counted as target columns.
        return getNbTarget();
    }
}
