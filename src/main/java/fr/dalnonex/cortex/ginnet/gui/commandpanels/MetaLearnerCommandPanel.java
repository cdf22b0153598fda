package fr.dalnonex.cortex.ginnet.gui.commandpanels;

import fr.dalnonex.cortex.ginnet.dynnet.corpus.AbstractFileCorpus;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Attribute;
import fr.dalnonex.cortex.ginnet.dynnet.corpus.patterns.Patterns;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.AbstractMetaSupervisedLearner;
import fr.dalnonex.cortex.ginnet.dynnet.metalearners.SingleLearnerFactory;
import fr.dalnonex.cortex.ginnet.dynnet.methods.DataMiningMethod;
import fr.dalnonex.cortex.ginnet.dynnet.methods.entries.NumericEntriesException;
import fr.dalnonex.cortex.ginnet.dynnet.utils.DynNetException;
import fr.dalnonex.cortex.ginnet.gui.GINNet;
import fr.dalnonex.cortex.ginnet.gui.GINNetThread;
import fr.dalnonex.cortex.ginnet.gui.dialogs.NumerizePatternsDialog;
import fr.dalnonex.cortex.ginnet.gui.strategypanels.StrategyPanel;
import fr.dalnonex.cortex.ginnet.gui.visitor.metalearning.MetaLearnerGUIVisitor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Class managing the controls for the learning, the testing and the
 * validating of the meta-learner.
 */
public class MetaLearnerCommandPanel extends AbstractMethodCommandPanel{


	// class fields

//Last model of meta-learner used
protected AbstractMetaSupervisedLearner metaLearner;

//Panel where user can select learner parameters
protected StrategyPanel choicePanel;

//Box where user can select sub-learners
protected JComboBox subModelBox;

//Visitor that dynamically shows the results
protected MetaLearnerGUIVisitor visitor;

    // Dialog for the numerization of the patterns
    private NumerizePatternsDialog dialog = null;


	// constructor

public MetaLearnerCommandPanel() throws Exception{

	super("Meta-learning",false,false);
	try{
		initialize();
		// Depends on choicePanel and subModelBox created in initialize, so the order of these two
		// calls matters.
		updateModel();
	}
	catch(Exception e){
		JOptionPane.showMessageDialog(GINNet.getInstance().getFrame(),
			e.getStackTrace(),"Unable to create meta-learner: "+e.getMessage(),
			JOptionPane.ERROR_MESSAGE);
		// Rethrown after the message so the caller still sees that construction failed.
		throw e;
	}
}


	// class methods

/**
 * This method returns the height of the panel.
 * @return the height of the panel.
 */
public int getHeight() {

	return 200;
}

protected void initialize(){

	super.initialize();
	// A "Forecast" corpus changes which meta-learners and sub-learners are offered below.
	boolean isForecastType = 
		GINNet.getInstance().corpusTab.getCorpus().getType().equals("Forecast");
	List availableModels = 
		AbstractMetaSupervisedLearner.getAvailableModels(isForecastType);
	choicePanel = 
		new StrategyPanel(AbstractMetaSupervisedLearner.class,
			availableModels,"Bagging");
	generalLearnPanel.add(choicePanel);
	subModelBox = new JComboBox();
	subModelBox.setToolTipText("Select the model of sub-learner to use");
	List availableLearners = 
		SingleLearnerFactory.getAvailableLearners(isForecastType);
	for(int i=0; i<availableLearners.size(); i++)
		subModelBox.addItem(availableLearners.get(i));
	// Throws IllegalArgumentException if no sub-learner is available, so at least one must be
	// listed.
	subModelBox.setSelectedIndex(0);
	JPanel subPanel = new JPanel();
	subPanel.add(new JLabel("Sub-learner models: "));
	subPanel.add(subModelBox);
	choicePanel.add(subPanel);
}

public DataMiningMethod getModel(){

	return metaLearner;
}

protected String getLearnButtonToolTip(){

	return "Make the meta learner learn";
}

protected void updateModel(){

	//Clearing visitor
	MetaLearnerGUIVisitor visitor = GINNet.getInstance().metaLearnerTab.getVisitor();
	// The local variable shadows the field; the tab's visitor can be null here, and the field is
	// set only after the new meta-learner is handed to the tab.
	if (visitor != null)
		visitor.clear ();

	//Getting the selected meta-learner
	metaLearner = (AbstractMetaSupervisedLearner)choicePanel.getSelectedStrategy();
	String subModel = (String)subModelBox.getSelectedItem();
	// The sub-learner class comes from the combo box at the moment the model is rebuilt; later
	// combo changes need another updateModel.
	metaLearner.setLearnerClass(subModel);
	AbstractFileCorpus corpus = GINNet.getInstance().corpusTab.getCorpus();
	metaLearner.setEntries(corpus);

	//Giving the meta-learner to the meta-learning tab
	GINNet.getInstance().metaLearnerTab.setMetaLearner(metaLearner);

	//Getting the visitor of the meta-learning tab
	this.visitor = GINNet.getInstance().metaLearnerTab.getVisitor();

	//The list of learn, test and validate files has been updated
	listUpdated();
}

public void testOne(int fileIndex) throws DynNetException{

	try{
		// Only a NullPointerException is reported as an untrained learner; DynNetException still
		// propagates.
		super.testOne(fileIndex);
		GINNet.getInstance().metaLearnerTab.getVisitor().visitResult(fileIndex);
	}
	catch(NullPointerException e){
		e.printStackTrace();
		//Happens when the meta-learner hasn't been trained yet
		JOptionPane.showMessageDialog(GINNet.getInstance(),
			"Maybe meta-learner hasn't been trained yet","An error occured while testing",
			JOptionPane.ERROR_MESSAGE);
	}
}

public void testAll(){

	try{
		// Unlike testOne, every exception here is swallowed and shown as the untrained-learner
		// message.
		super.testAll();
		visitor.visitResults();
	}
	catch(Exception e){
		//Happens when the meta-learner hasn't been trained yet
		JOptionPane.showMessageDialog(GINNet.getInstance(),
		"Maybe meta-learner hasn't been trained yet","An error occured while testing",
			JOptionPane.ERROR_MESSAGE);
	}
}

/**
 * This method builds a meta-learner model and trains it using the selected files 
 * to learn.
 * @return <code>true</code> if the model has been successfully trained,
 * <code>false</code> otherwise.
 * @throws DynNetException when problems occur with the model parameters.
 */
protected boolean trainModel() throws DynNetException{

	//checking if the model can manage symbolical attributes
	Patterns corpus = GINNet.getInstance().corpusTab.getCorpus();
	// The numerize prompt appears only if the learner rejects symbolic attributes and the corpus
	// has at least one.
	if(!metaLearner.manageSymbolicalAttributes() && 
		corpus.getNbAttribute(Attribute.SYMBOLIC)>0){
		JOptionPane optionPane = 
			new JOptionPane( "Numerize patterns?" , JOptionPane.PLAIN_MESSAGE , JOptionPane.YES_NO_OPTION );
		if(dialog != null)
			dialog.dispose();
		dialog = new NumerizePatternsDialog(corpus);
		dialog.getContentPane().add(optionPane,BorderLayout.SOUTH);
		// Hides the dialog as soon as the option pane receives an answer.
		optionPane.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				String prop = e.getPropertyName();
				if (dialog.isVisible() && (e.getSource() == optionPane) && (prop.equals(JOptionPane.VALUE_PROPERTY))) {
					//Closing the dialog once the user has answered
					dialog.setVisible(false);
				}
			}
		});
		dialog.pack();
		dialog.setVisible(true);
		//If user says yes, then numerize, if no, don't learn
		int answer = ((Integer)optionPane.getValue()).intValue();
		// Yes trains on the patterns returned by the dialog instead of the tab corpus; No cancels
		// training.
		if(answer == JOptionPane.YES_OPTION){
			Patterns corpus2 = dialog.getNumerizedPatterns();
			metaLearner.setEntries(corpus2);
		}
		else if(answer == JOptionPane.NO_OPTION){
			return false;
		}
	}
	else metaLearner.setEntries(corpus);

	//Initializing the new model
	if(GINNetThread.getInstance().initModel(getModel(),false,false)){

		//Learning
		visitor.visitBeforeLearning();
		// If learning throws NumericEntriesException, false is returned and visitAfterLearning is
		// never called.
		try{
			getModel().learn();
		}
		catch(NumericEntriesException e){
			JOptionPane.showMessageDialog(GINNet.getInstance(),
				"Sub-learners can only manage numerical entries",
				"Meta-learner creation error",JOptionPane.ERROR_MESSAGE);
			return false;
		}

		//Testing
		if(testCheckBox.isEnabled() && testCheckBox.isSelected()){
			System.out.println("[ Computing test error... ]");
			metaLearner.test();
		}

		//Validating
		if(validationCheckBox.isEnabled() && validationCheckBox.isSelected()){
			System.out.println("[ Computing validation error... ]");
			metaLearner.validate();
		}
		visitor.visitAfterLearning();
		return true;
	}
	// Reached when initModel rejects the model; nothing has been learned.
	return false;
}

    /**
     * This method has to be called when the patterns have
     * been modified. 
     */
public void updatePatterns(){

	//Updating the metalearner entries with the current corpus
	metaLearner.setEntries(GINNet.getInstance().corpusTab.getCorpus());
}
}
