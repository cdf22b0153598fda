/*
 * Records one variable chosen by a filter run: its attribute index, its name and the score stored
 * with it.
 */
package fr.dalnonex.cortex.ginnet.dynnet.corpus.filter;

public class SelectedVariable {

  protected int index;
  protected String name;
  /**
   * Backward runs store the score of the set without this variable; forward runs store the score
   * with it added.
   */
  protected float evaluation;

  public SelectedVariable(int index, String name, float evaluation) {
    this.index = index;
    this.evaluation = evaluation;
    this.name = name;
  }

  public String toString() {
    return ( (new StringBuffer()).append(name).append(" (evaluated to ").append(evaluation).append(
        ")").toString());
  }

  public int getIndex() {
    return index;
  }

  public String getName() {
    return name;
  }
}
