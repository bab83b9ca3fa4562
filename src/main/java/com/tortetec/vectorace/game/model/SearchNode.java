package com.tortetec.vectorace.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the move search tree, holding a player state.
 */
public class SearchNode
{
	/**
	 * The chooser to which this node belongs.
	 */
	MoveChooser owner;
	
	/**
	 * String, which records moves along the path.
	 */
	String path;
	
	/**
	 * Depth of the node, i.e. number of moves from the initial state to this node.
	 */
	int depth;
	
	/**
	 * The state of the player, 11 doubles.
	 */
	public double [] state;
	
	/**
	 * The score assigned to the node.
	 */
	public double score;
	
	/**
	 * List of child nodes.
	 */
	List children;
	
	/**
	 * List of moves, which correspond to the transitions to child nodes.
	 */
	List moves;
	
	/**
	 * List of child scores.
	 */
	List childScores;
	
	/**
	 * A new node has path "9", score -1 and every state slot at -1 until a move is applied.
	 */
	public SearchNode (MoveChooser owner, int depth)
	{
		this.owner = owner;
		this.path = "9";
		this.depth = depth;
		this.state = new double [11];
		clearState (state);
		this.score = -1;
		children = new ArrayList ();
		moves = new ArrayList ();
		childScores = new ArrayList ();
	}
	
	/**
	 * Searches the game tree for the best completion. Returns double array, where first entry contains score and second
	 * one the index of child node, which corresponds to the best completion.
	 */
	private double [] evaluate (int move)
	{
		double [] result = new double [2];
		double maxScore;
		int maxIndex;
		
		if (children.size () != 0)
		{
			maxIndex = -1;
			maxScore = -1;
			
			for (int i = 0; i < children.size (); i ++)
			{
				double [] childEvaluation = ((SearchNode)children.get (i)).evaluate (((Integer)moves.get (i)).intValue ());
				
				// -1 doubles as "no child seen yet". After the first child, a later child wins
				// only if strictly greater, so ties keep the earlier child.
				if (maxScore == -1) {maxIndex = i; maxScore = childEvaluation [0];}
				else if (childEvaluation [0] > maxScore) {maxIndex = i; maxScore = childEvaluation [0];}
			}
			
			// Scores add up along the path. A node scoring 3 whose best continuation totals 5
			// evaluates to 8.
			result [0] = score + maxScore;
			result [1] = maxIndex;
			
			return result;
		}
		else
		{
			result [0] = score;
			// A leaf reports index -1, meaning there is no move to take.
			result [1] = -1;
			
			return result;
		}
	}
	
	private void trimPath ()
	{
		for (int i = 0; i < children.size (); i ++)
		{
			((SearchNode)children.get (i)).trimPath ();
		}
		
		// Promoting a subtree one level: every node in it loses one depth and the last character
		// of its path, so every path must be non-empty.
		depth --;
		path = path.substring (0, path.length () - 1);
	}
	
	/**
	 * The main method chooses the best move. It trims the search tree and makes the node into tree root.
	 */
	public int chooseMove ()
	{
		double [] evaluation = evaluate (-1);
		int moveIndex = (int)evaluation [1];
		int move = -1;
		
		// With no children, -1 is returned and the tree is left as it is.
		if (moveIndex != -1)
		{
			SearchNode newRoot = (SearchNode)children.get (moveIndex);
			move = ((Integer)moves.get (moveIndex)).intValue ();
			double newRootScore = ((Double)childScores.get (moveIndex)).doubleValue ();
			// Only the chosen child is kept. The three parallel lists are rebuilt together so
			// their indices still match.
			newRoot.trimPath ();
			children.clear ();
			children.add (newRoot);
			moves.clear ();
			moves.add (move);
			childScores.clear ();
			childScores.add (newRootScore);
		}
		
		return move;
	}
	
	public SearchNode getChild (int move)
	{
		return (SearchNode)children.get (move);
	}
	
	/**
	 * The method expands the game tree according to the game rules, i.e. to all possible moves along the path.
	 */
	public void expand (Player player, String oldPath)
	{
		// Expansion stops once depth exceeds owner.getSearchDepth().
		if (depth > owner.getSearchDepth ())
		{
			return;
		}
		
		int [] moveDirs = player.getMoveDirs ();
		
		for (int i = 0; i < moveDirs.length; i ++)
		{
			double [] nextPoint = new double [11];
			
			// Moves that already have a child are skipped, so calling expand again only adds
			// missing children and revisits the existing ones.
			if (moves.contains (moveDirs [i]))
			{
				continue;
			}
			
			copyState (nextPoint, state);
			// Taken from the parent state before advancing. When state[4] and state[5] are both 0,
			// move 4 is not turned into a child.
			boolean completed = state [4] == 0 && state [5] == 0;
			player.advance (nextPoint, path, moveDirs [i]);
			
			// A child is created only when advance sets nextPoint[7] to 1.
			if (nextPoint [7] == 1 && (!completed || moveDirs [i] != 4))
			{
				SearchNode child = new SearchNode (owner, depth + 1);
				child.applyMove (nextPoint, path + moveDirs [i], moveDirs [i]);
				
				children.add (child);
				moves.add (moveDirs [i]);
				childScores.add (child.getScore ());
			}
		}
		
		for (int i = 0; i < children.size (); i ++)
		{
			((SearchNode)children.get (i)).expand (player, path);
		}
	}
	
	public void clearState (double [] state)
	{
		for (int i = 0; i < state.length; i ++)
		{
			state [i] = -1.0;
		}
	}
	
	public void applyLastMove (double [] state, int goal)
	{
		// state[7] is -1 only while the state is still cleared, so this fills the node at most
		// once.
		if (this.state [7] == -1)
		{
			copyState (this.state, state);
			this.state [10] = goal;
			score = owner.getLevel ().score (this, path, -1);
		}
	}
	
	public void applyMove (double [] state, String path, int move)
	{
		copyState (this.state, state);
		this.path = path;
		score = owner.getLevel ().score (this, path, move);
	}
	
	/**
	 * Copies position between nodes.
	 * 
	 * @param	state1	The state to which the data is copied.
	 * @param	state2	The state from which the data is copied.
	 */
	public void copyState (double [] state1, double [] state2)
	{
		// state2 must not be longer than state1. Slots of state1 beyond state2 are reset to -1.
		for (int i = 0; i < state2.length; i ++)
		{
			state1 [i] = state2 [i];
		}
		
		for (int i = state2.length; i < state1.length; i ++)
		{
			state1 [i] = -1.0;
		}
	}

	public double [] getState ()
	{
		return state;
	}
	
	public MoveChooser getOwner ()
	{
		return owner;
	}
	
	public double getScore ()
	{
		return score;
	}
}
