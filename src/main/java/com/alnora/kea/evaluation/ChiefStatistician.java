package com.alnora.kea.evaluation;

import java.io.Serializable;

/**
This is the statistician that statisticians themselves are responsible for
reporting to.
@see TwoClassChiefStatistician
@see StatisticianManager  
@see Statistician
*/
public interface ChiefStatistician
	extends PredictionListener, StatisticianManager, Serializable {

}
