/*
 * Holds the state of one handler step: a step type checked to 0–4, an execution action checked to
 * 0–16, a proceed action checked to 0–3, an optional data agent, and optional request and response
 * objects. The request and response getters fall back to the current ones from Haht when none was
 * set, so a caller can override them per step. resetForNewStep lets one instance be reused for the
 * next step.
 */
package com.lorravel.project.datamanager;

import com.lorravel.Assert;
import com.lorravel.Haht;
import com.lorravel.project.Request;
import com.lorravel.project.Response;

public class DMHandlerInfo
{
	public final static String COPYRIGHT = "(c) 1998 Example Vendor"; //$NON-NLS-1$

	//------------------------------------------------------------------------------------
	// Public Methods
	//------------------------------------------------------------------------------------
	public DMHandlerInfo(int stepType)
	{
		Assert.precondition(stepType >= 0 && stepType <= 4, "DMHandlerInfo: Invalid Step Type"); //$NON-NLS-1$

		// mExecAction is not set here and keeps its default of 0, while mDataAgent, mRequest and
		// mResponse start as null.
		mStepType = stepType;
		mProceed = 0;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// This method allows a DMHandlerInfo instance to be reused for another step.
	//

	public void resetForNewStep(int stepType)
	{
		Assert.precondition(stepType >= 0 && stepType <= 4, "DMHandlerInfo: Invalid Step Type"); //$NON-NLS-1$

		// Only the step type, proceed action and data agent are reset; mExecAction, mRequest and
		// mResponse keep their values, so request and response overrides carry over into the next
		// step.
		mStepType = stepType;
		mProceed = 0;
		mDataAgent = null;
	}

	public int getStepType()
	{
		return (mStepType);
	}

	public void setStepType(int stepType)
	{
		Assert.precondition(stepType >= 0 && stepType <= 4, "DMHandlerInfo: Invalid Event Type"); //$NON-NLS-1$
		// Unlike resetForNewStep, this keeps the current proceed action and data agent.
		mStepType = stepType;
	}

	public int getExecAction()
	{
		return (mExecAction);
	}

	public void setExecAction(int action)
	{
		Assert.precondition(action >= 0 && action <= 16, "DMHandlerInfo: Invalid Action for setExecAction"); //$NON-NLS-1$
		mExecAction = action;
	}

	public int getProceedAction()
	{
		return (mProceed);
	}

	public void setProceedAction(int proceedAction)
	{
		Assert.precondition(proceedAction >= 0 && proceedAction <= 3, "DMHandlerInfo: Invalid Action for setProceedAction"); //$NON-NLS-1$
		mProceed = proceedAction;
	}

	public DataAgent getDataAgent()
	{
		return (mDataAgent);
	}

	public void setDataAgent(DataAgent da)
	{
		mDataAgent = da;
	}

	public Request getRequest()
	{
		// A null field means no override, so after setRequest(null) the current request from Haht
		// is returned again.
		if( mRequest != null )
		{
			return( mRequest );
		}
		else
		{
			return( Haht.getRequest() );
		}
	}

	public void setRequest(Request request)
	{
		mRequest = request;
	}

	public Response getResponse()
	{
		// Same fallback as getRequest: a null mResponse defers to the current response from Haht.
		if( mResponse != null )
		{
			return( mResponse );
		}
		else
		{
			return( Haht.getResponse() );
		}
	}

	public void setResponse(Response response)
	{
		mResponse = response;
	}

	//------------------------------------------------------------------------------------
	// Protected Properties
	//------------------------------------------------------------------------------------
	protected int mStepType;
	protected int mExecAction;
	protected int mProceed;
	protected DataAgent mDataAgent;
	protected Request mRequest;
	protected Response mResponse;

}
