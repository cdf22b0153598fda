/*
 * Keeps, beside each pattern's attributes and single label, a row of float targets, stored as one
 * ArrayList of Float per pattern. The variable names follow the same layout: attributes first,
 * then the label column, then one column per target. Targets are either zeroed by the three-count
 * constructor or built by initializeTargets as a one-hot coding of each pattern's label after the
 * two-count constructor. setTarget, addTarget, removeTarget and permutPatterns act here first and
 * then repeat the same call on each numerized representation, which createPatterns builds as this
 * same class and getNumerizedPatterns fills with labels and targets.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.impl;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedLabelledPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.TargetedPatterns;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The feature added at this level is the targets handling :
 * this class stores, for each pattern, an ArrayList of Float targets.
 *
 **/
public class ListTargetedLabelledPatternsImpl
    extends ListLabelledPatternsImpl
    implements TargetedLabelledPatterns
{
    // ***************************************************
    // Data
    protected int nbTarget;
    /**
     * Indexed as targets.get(pattern).get(target); each inner list holds nbTarget entries, and the
     * outer list is kept row-aligned with attributes and patternLabels by permutPatterns and
     * removePattern.
     */
    public ArrayList targets;

    // ***************************************************
    public ListTargetedLabelledPatternsImpl(int nbPattern,
                                            int nbAttribute,
                                            int nbTarget) {
        // The variable count reserves one label column between the attributes and the targets: 4
        // attributes and 3 targets give 8 variables.
        super(nbPattern, nbAttribute, nbAttribute+nbTarget+1);
        this.nbTarget = nbTarget;
        this.targets = new ArrayList();
        for (int pat = 0; pat < nbPattern; pat++) {
            ArrayList tarForPat = new ArrayList(nbTarget);
            for (int outp=0; outp < nbTarget; outp++) {
                // Every target starts at 0.0 until setTarget or initializeTargets writes it.
                tarForPat.add(new Float(0.0f));
            }
            this.targets.add(pat, tarForPat);
        }
    }

    // ***************************************************
    public ListTargetedLabelledPatternsImpl(int nbPattern,
                                            int nbAttribute) {
        // No target columns yet: variables are the attributes plus the label, and targets stays
        // empty until initializeTargets derives one column per known label.
        super(nbPattern, nbAttribute, nbAttribute+1);

        this.nbTarget = 0;
        this.targets = new ArrayList();
    }

    // ***************************************************
    public void initializeTargets() throws DynNetException {
        // One target per known label, so with 4 attributes and labels {a,b,c} nbTarget becomes 3
        // and nbVariable becomes 8.
        nbTarget = this.getNbLabel();
        nbVariable = this.getNbAttribute() + 1 + nbTarget;

        // Firstly add a name for each target :
        String[] tempNames = new String[nbVariable];
        // Existing names keep their positions; the copy assumes the current name array is no
        // longer than the new nbVariable.
        for (int var=0; var<variableNames.length; var++) {
            tempNames[var]  = variableNames[var];
        }
        variableNames = null;
        int start = this.getNbAttribute()+1;
        int index = 0;
        // Target names follow label order, giving "Target a", "Target b", "Target c" at start,
        // start+1 and start+2.
        for (int targ=0; targ<nbTarget; targ++) {
            tempNames[start+targ] = new StringBuffer()
                .append("Target ")
                .append(labels.get(index))
                .toString();
            index ++ ;
        }
        variableNames = tempNames;

        // Init the target arraylists
        // (same code as in constructor)
        for (int pat = 0; pat < nbPattern; pat++) {
            // Rows are inserted at index pat, so this expects targets to start empty, as the
            // two-count constructor leaves it; each new row is nbTarget zeros.
            ArrayList tarForPat = new ArrayList(nbTarget);
            for (int outp=0; outp < nbTarget; outp++) {
                tarForPat.add(new Float(0.0f));
            }
            this.targets.add(pat, tarForPat);
        }
        // Finally fill the targets
        for (int pat = 0; pat < nbPattern; pat++) {
            // The check sits inside the loop, so with zero patterns nothing is thrown even when
            // there are no labels.
            if (labels==null || labels.size()==0) {
                throw new DynNetException
                    ("There are no labels to initialize targets with");
            }
            // One-hot coding: with labels [a,b,c], a pattern labelled b gets targets [0,1,0]; a
            // label missing from labels gives indexOf -1, and the ArrayList.set inside setTarget
            // then throws IndexOutOfBoundsException.
            this.setTarget(pat, labels.indexOf(this.getLabel(pat)), 1.0f);
        }
    }

    // **************************************************
    public void removeTarget(int target) {
        // Drops column target from every row, shifting later targets down by one; an index outside
        // [0, nbTarget) throws from ArrayList.remove on the first row, if there is one.
        for (int pat=0; pat<targets.size(); pat++) {
            ((ArrayList)(targets.get(pat))).remove(target);
        }
        nbTarget --;
        // The target's name goes too, from after the attribute and label names.
        List names = new ArrayList(Arrays.asList(variableNames));
        // The +1 skips the label column: with 4 attributes, target 0's name is at index 5.
        names.remove(nbAttribute + 1 + target);
        // Pre-decrementing nbVariable sizes the array to exactly the remaining names, so toArray
        // fills it in place.
        variableNames = (String[]) names.toArray(new String[--nbVariable]);
        // The cast holds because createPatterns builds each numerized copy as this class; each
        // copy drops the same column and passes the call on to its own copies.
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((ListTargetedLabelledPatternsImpl)numerizedPatterns[i])
                .removeTarget(target);
        }
    }

    // **************************************************
    public void addTarget(int where) {
        // Inserts 0.0 at position where in each row, shifting targets at and after it up; where
        // equal to nbTarget appends.
        for (int pat=0; pat<targets.size(); pat++) {
            ((ArrayList)(targets.get(pat))).add(where, new Float(0.0f));
        }
        nbTarget ++;
        // The new target gets an empty name slot, after the attribute and label names.
        List names = new ArrayList(Arrays.asList(variableNames));
        // With 4 attributes, adding at where 0 puts the null name at index 5, ahead of the former
        // first target name.
        names.add(nbAttribute + 1 + where, null);
        variableNames = (String[]) names.toArray(new String[++nbVariable]);
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((TargetedLabelledPatterns)numerizedPatterns[i])
                .addTarget(where);
        }
    }

    // ***************************************************
    public void permutPatterns(int a, int b) {
        // Swaps whole rows by reference, so the attributes, label and target row of a and b move
        // together and each pattern keeps its own label and targets.
        ArrayList tmpCoord = (ArrayList) (attributes.get(a));
        Object    tmpLabel = patternLabels.get(a);
        Object    tmpTarget = targets.get(a);
        attributes.set(a, attributes.get(b));
        patternLabels.set(a, patternLabels.get(b));
        targets.set(a, targets.get(b));
        attributes.set(b, tmpCoord);
        patternLabels.set(b, tmpLabel);
        targets.set(b, tmpTarget);
        // Do the same on all numerized representations
        for (int i=0; i<numerizedPatterns.length; i++) {
            ((ListPatternsImpl)
             numerizedPatterns[i]).permutPatterns(a, b);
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
        ArrayList temp = (ArrayList) targets.get(pattern);
        // Copies the row into a new primitive array, so changing the result leaves the stored
        // Floats untouched; its length is the row size.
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
        // Unlike getTarget this has no range check of its own; a bad index throws from
        // ArrayList.get or set before any numerized copy is touched.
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
        System.err.println
            ("*** Targets save unavailable (not yet implemented) ***");
        return;
    }

    // ***************************************************
    /**
     * Only a proxy for getVariableName(nbAttribute).
     * @see #getVariableName(int)
     **/
    public String getLabelName() {
        // The label is the variable right after the attributes: with 4 attributes it is variable
        // 4.
        return this.getVariableName(nbAttribute);
    }
    // ***************************************************
    /**
     * Only a proxy for getVariableName(nbAttribute+1+index).
     * @param index [0..nbTarget[
     * @see #getVariableName(int)
     **/
    public String getTargetName(int index) {
        // With 4 attributes, target 2's name is variable 7.
        return this.getVariableName(nbAttribute+1+index);
    }

    // ***************************************************
    public Patterns getNumerizedPatterns(List translator) {

        // super builds the copy from translator; this override then makes the copy share this
        // instance's labels list by reference and copies each pattern's label and every target
        // value row by row.
        TargetedLabelledPatterns retour =
            (TargetedLabelledPatterns) super.getNumerizedPatterns(translator);
        // Set the labels (not done by super)
        ((ListLabelledPatternsImpl)retour).labels = this.labels;
        for (int row=0; row<this.getNbPattern(); row++) {
            retour.setLabel(row, this.getLabel(row));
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
        return new ListTargetedLabelledPatternsImpl(nbPatterns,
                                                    nbVariables,
                                                    nbTarget);
    }

    // ***************************************************
    public Object getExpectedResult(int pa) {
        // The expected result is the pattern's label object, not its target row.
        return getLabel(pa);
    }
    // ***************************************************
    public int getNbOutput() {
        // Outputs are counted as target columns.
        return getNbTarget();
    }
}
